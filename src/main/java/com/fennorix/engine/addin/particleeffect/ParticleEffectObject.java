/*
 * Keeps the particle effects attached to one binding object in two lists, one drawn below it and
 * one drawn above it, each created only when first needed. add places and starts an effect and
 * files it under the chosen layer. The owner then calls paintBelow and paintAbove every frame:
 * each call restarts finished looping effects, queues finished effects that have listeners, draws
 * the whole list, and only then fires the queued listeners. remove and dispose close effects
 * rather than disposing them, so the effect objects can still be used elsewhere afterwards.
 */
package com.fennorix.engine.addin.particleeffect;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.graphics2d.particleeffect.IParticleEffect;
import com.fennorix.CIL.graphics2d.particleeffect.IParticleEffectBindingObject;
import com.fennorix.CIL.system.IDisposable;

import java.util.ArrayList;
import java.util.List;

public class ParticleEffectObject implements IDisposable {
	/**
	 * Overwritten by every add, so it holds the binding object from the latest call, and paint
	 * passes that one object to every queued listener.
	 */
	protected IParticleEffectBindingObject sender;
	
	/** ParticleEffects waiting for listener's executing */
	private List<IParticleEffect> completeRunnableEffects;
	
	/** ParticleEffects rendered above the sender */
	private List<IParticleEffect> aboveSenderParticleEffects;
	/** ParticleEffects rendered below the sender */
	private List<IParticleEffect> belowSenderParticleEffects;

	public boolean add(IParticleEffect pe, 
			IParticleEffectBindingObject sender,
			int offsetX, int offsetY, 
			boolean needRestart, boolean aboveSender, boolean stayInPlace,
			IParticleEffect.CompleteListener listener) {
		List<IParticleEffect> effects = getParticleEffects(aboveSender);
		this.sender = sender;
		// With stayInPlace the offset is turned into an absolute position: a sender at (100,50)
		// with offset (5,-10) places the effect at (105,40); otherwise the offset is set as given.
		if (stayInPlace) {
			offsetX += sender.getX();
			offsetY += sender.getY();
		}
		pe.setPosition(offsetX, offsetY);
		pe.setListener(listener);
		pe.setBindingObject(sender);
		pe.setNeedRestart(needRestart);
		pe.setStayInPlace(stayInPlace);
		// The effect is started before it joins the list, so it is already running on the next
		// paint; the method returns true in every case.
		pe.start();
		effects.add(pe);
		return true;
	}

	/**
	 * The above list is searched before the below list, and only the first equal entry is closed
	 * and removed before returning; if nothing matches, both lists are left unchanged.
	 */
	public void remove(IParticleEffect pe) {
		int idx;
		if(aboveSenderParticleEffects!=null){
			idx=indexOf(aboveSenderParticleEffects, pe);
			if(idx>-1){
				aboveSenderParticleEffects.get(idx).close();
				aboveSenderParticleEffects.remove(idx);
				return;
			}
		}
		if (belowSenderParticleEffects!=null) {
			idx=indexOf(
					belowSenderParticleEffects, pe);
			if(idx>-1){
				belowSenderParticleEffects.get(idx).close();
				belowSenderParticleEffects.remove(idx);
				return;
			}
		}
	}

	public void paintAbove(IGraphics graphics){
		paint(aboveSenderParticleEffects, graphics);
	}
	
	public void paintBelow(IGraphics graphics){
		paint(belowSenderParticleEffects, graphics);
	}
	
	private void paint(List<IParticleEffect> lst, IGraphics graphics){
		int sz;
		IParticleEffect pe;
		if (lst != null) {
			sz = lst.size();
			for (int i = 0; i < sz; i++) {
				pe = lst.get(i);
				// A finished effect is restarted if it was added with needRestart, queued if it
				// has a listener, and still drawn in the same pass.
				if (pe.isComplete()) {
					if (pe.needRestart()) {
						pe.start();
					}
					if (pe.getListener() != null) {
						postRunnable(pe);
					}
				}
				pe.paint(graphics);
			}
			
			//executing complete runnable
			if(completeRunnableEffects!=null){
				for(IParticleEffect postPe: completeRunnableEffects){
					postPe.getListener().complete(sender, postPe);
				}
				completeRunnableEffects.clear();
			}
			
		}
	}
	
	public void dispose(){
		completeRunnableEffects=null;
		dispose(aboveSenderParticleEffects);
		dispose(belowSenderParticleEffects);
		aboveSenderParticleEffects=null;
		belowSenderParticleEffects=null;
	}
	
	/**
	 * Each effect is closed and then the list is emptied, but the list object itself is kept.
	 */
	private void dispose(List<IParticleEffect> lst){
		if(lst!=null){
			for(IParticleEffect pe:lst){
				if(pe!=null){
					pe.close();
				}
			}
			lst.clear();
		}
	}
	
	private void postRunnable(IParticleEffect pe){
		if(completeRunnableEffects==null){
			completeRunnableEffects=new ArrayList<IParticleEffect>();
		}
		completeRunnableEffects.add(pe);
	}
	
	
	private List<IParticleEffect> getParticleEffects(boolean aboveSender) {
		if (aboveSender) {
			if (aboveSenderParticleEffects == null) {
				aboveSenderParticleEffects = new ArrayList<IParticleEffect>();
			}
			return aboveSenderParticleEffects;
		} else {
			if (belowSenderParticleEffects == null) {
				belowSenderParticleEffects = new ArrayList<IParticleEffect>();
			}
			return belowSenderParticleEffects;
		}
	}
	
	/**
	 * Matches with equals rather than reference identity and returns the first hit, or -1.
	 */
	private int indexOf(List<IParticleEffect> particleEffects, IParticleEffect particleEffect) {
    	int sz = particleEffects.size();
    	for (int i = 0; i < sz; i++) {
    		if (particleEffects.get(i).equals(particleEffect)) {
    			return i;
    		}
    	}
    	return -1;
    }
}
