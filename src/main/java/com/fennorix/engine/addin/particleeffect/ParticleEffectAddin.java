package com.fennorix.engine.addin.particleeffect;

import com.fennorix.CIL.graphics2d.particleeffect.IParticleEffect;
import com.fennorix.CIL.util.Observable;
import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.platform.device.ResourceMaster;
import com.fennorix.platform.graphics2d.particleeffect.ParticleEffect;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads only effect names at load time. Each source effect is parsed on first request, and the
 * instances handed out are pooled in cache for reuse.
 */
public class ParticleEffectAddin extends Addin {
	private static String PATH = null;
	
	private IParticleEffect[] sources; // source particleEffects
	private List<IParticleEffect> cache = new ArrayList<IParticleEffect>(); // particleEffects' instance cache
	
	private HashMap<String, Integer> nameMaps = new HashMap<String, Integer>();
	
	public void update(Observable o, Object arg) {}
	
	public void onLoad(GameEngine engine) {
		StringBuilder sb = ResourceMaster.getFile_particleeffectbin(new StringBuilder());
		String fileName = sb.toString();
		sb.delete(0, sb.length());
		
		DataInputStream dis = null;
		InputStream inputStream = null;
		try {
			inputStream = ResourceMaster.getResourceAsStream(fileName);
			dis = new DataInputStream(inputStream);
			
			int count = dis.readInt();
			// When count is zero or negative, sources stays null and no names are mapped.
			if (count > 0) {
				sources = new IParticleEffect[count];
				
				// Read only names
				String name;
				for (int i = 0; i < count; i++) {
					name = dis.readUTF();
					// The i-th name maps to index i, which is also the index of its effect file. A
					// repeated name keeps the later index.
					nameMaps.put(name, i);
				}
			}
			dis.close();
			dis = null;
			
			inputStream.close();
			inputStream = null;
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// Observers are notified even when reading the file failed.
		super.notifyObservers(this);
	}
	
	/**
	 * Pull out a ParticleEffect from the instance cache. At the same time,
	 * cache the corresponding ParticleEffect if a ParticleEffect does not exist 
	 * in the cache.
	 * 
	 * @param effectName name of the effect
	 * @return ParticleEffect
	 */
	public IParticleEffect getParticleEffect(String effectName){
		Integer index= nameMaps.get(effectName);
		if(index!=null){
			return getParticleEffect(index);
		}
		// An unknown name gives null rather than an exception.
		return null;
	}
	
	/**
	 * Pull out a ParticleEffect from the instance cache. At the same time,
	 * cache the corresponding ParticleEffect if a ParticleEffect does not exist 
	 * in the cache.
	 * 
	 * @param index Which kind?
	 * @return ParticleEffect
	 */
	public IParticleEffect getParticleEffect(int index) {
		IParticleEffect srcPe = getSrcParticleEffect(index);
		if (srcPe != null) {
			for (IParticleEffect pe : cache) {
				// Only an instance that is no longer alive and equals the source is reused. It is
				// reset before being handed out.
				if (!pe.isAlive() && pe.equals(srcPe)) {
					pe.reset();
					return pe;
				}
			}
			// With no idle match a new instance is created and kept, so the cache only grows until
			// dispose.
			IParticleEffect pe = ParticleEffect.create(srcPe);
			cache.add(pe);
			return pe;
		}
		return null;
	}
	
	/**
	 * Returns the first cached instance for this effect, alive or not and without resetting it.
	 * Returns null if none was ever created.
	 */
	public IParticleEffect getParticleEffectFromCache(int index){
		IParticleEffect srcPe = getSrcParticleEffect(index);
		if (srcPe != null) {
			for (IParticleEffect pe : cache) {
				if (pe.equals(srcPe)) {
					return pe;
				}
			}
		}
		return null;
	}
	
	public IParticleEffect getSrcParticleEffect(String effectName){
		Integer index= nameMaps.get(effectName);
		if(index!=null){
			return getSrcParticleEffect(index);
		}
		return null;
	}

	public IParticleEffect getSrcParticleEffect(int index) {
		// If source ParticleEffect does not exist, parse and store to
		// internal storage.
		if (sources[index] == null) {
			StringBuilder sb = ResourceMaster.getFolder(ResourceMaster.getFolder(new StringBuilder(), (byte) 6), (byte) 12);
			// PATH is static and taken from the first lookup only, so it is shared by every
			// instance of this addin.
			if (PATH == null) {
				PATH = sb.toString();
			}
			StringBuilder fileSb = ResourceMaster.getFile_particleeffect(sb, index);
			sources[index] = ParticleEffect.create(fileSb, PATH);
			fileSb.delete(0, fileSb.length());
			fileSb = null;
		}
		return sources[index];
	}
	
	/**
	 * Afterwards cache and nameMaps are null, so the addin cannot be used again.
	 */
	public void dispose() {
		if (sources != null) {
			for (IParticleEffect pe : sources) {
				if (pe != null) {
					pe.dispose();
				}
			}
			sources = null;
		}
		
		for (IParticleEffect pe : cache) {
			if (pe != null) {
				pe.dispose();
			}
		}
		cache.clear();
		cache = null;
		
		nameMaps.clear();
		nameMaps = null;
	}
}
