/*
 * Registers itself as the application's post-processing handler and, when post processing is
 * available, builds a PostProcessor with curvature, zoom, radial-blur zoom, vignette, CRT and
 * bloom effects. Rendering is wrapped in begin, which captures, and end, which renders, while
 * update eases the current zoom toward the requested amount on every call. Every public method
 * checks postProcessor for null, so when post processing is unavailable at load, or after dispose,
 * they do nothing and the boolean queries return false.
 */
package com.fennorix.engine.addin.postprocessor;

import com.fennorix.CIL.postprocessorffect.IPostProcessing;
import com.fennorix.CIL.postprocessorffect.PostProcessorListener;
import com.fennorix.CIL.util.Observable;
import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.platform.entry.Application;
import com.fennorix.platform.postprocessing.PostProcessor;
import com.fennorix.platform.postprocessing.effects.Bloom;
import com.fennorix.platform.postprocessing.effects.CrtMonitor;
import com.fennorix.platform.postprocessing.effects.Curvature;
import com.fennorix.platform.postprocessing.effects.Vignette;
import com.fennorix.platform.postprocessing.effects.Zoomer;
import com.fennorix.platform.postprocessing.filters.Combine;
import com.fennorix.platform.postprocessing.filters.CrtScreen;

public class PostProcessorAddin extends Addin 
	implements IPostProcessing, PostProcessorListener {
	//Post Processor
	private PostProcessor postProcessor;
	
	//Blending done?
	private boolean blending;
	
	//Addtional Post Process Effects
	public Bloom bloom;
	public Curvature curvature;
	public Zoomer zoomer;
	public Zoomer radialBlurZoom;
	public CrtMonitor crt;
	public Vignette vignette;
	
	//Zoom control variables.
	private boolean zoomRadialBlur; //To apply radial blurring effect
	private float zoomAmount; //Zoom amount to apply
	private float zoomFactor; //Zoom factor that applied by time.
	
	public void update(Observable o, Object arg) {}
	
	public void onLoad(GameEngine engine) {
		// Observers are notified before the enabled check, so loading is reported even when no
		// processor is built.
		super.notifyObservers(this);
		Application app = engine.getApplication();
		app.setPostProcessing(this);
		if (!PostProcessor.enabled()) {
			return;
		}
		
		boolean isPc = app.getPlatform()==Application.Platform.PC;
		
		int engineWidth = engine.getDeviceWidth();
		int engineHeight = engine.getDeviceHeight();
		
		blending = false;
		postProcessor = new PostProcessor(false, true, isPc);
		postProcessor.setListener(this);
		PostProcessor.EnableQueryStates = false;
		
		// Bloom runs at a quarter of the device size in each dimension: 1280x720 gives 320x180.
		bloom = new Bloom((int)(engineWidth * .25f), (int)(engineHeight * .25f));
		curvature = new Curvature();
		zoomer = new Zoomer(engineWidth, engineHeight);
		radialBlurZoom = new Zoomer(engineWidth, engineHeight, false);
		
		int crtFlags;
		crtFlags = (CrtScreen.Effect.TweakContrast.v  |
	            CrtScreen.Effect.PhosphorVibrance.v |
	            CrtScreen.Effect.Scanlines.v   |
	            CrtScreen.Effect.Tint.v);
		crt = new CrtMonitor(engineWidth, engineHeight, true, false, CrtScreen.RgbMode.ChromaticAberrations, crtFlags);
		Combine c = crt.getCombinePass();
		// The combine pass takes source 1 at zero intensity and saturation and source 2 at full,
		// so only source 2 shows in its output.
		c.setSource1Intensity(0.0f);
		c.setSource2Intensity(1.0f);
		c.setSource1Saturation(0.0f);
		c.setSource2Saturation(1.0f);
		
		vignette = new Vignette(engineWidth, engineHeight, true);
		
		// Effects are registered in this order; changing the order changes their order in the
		// processor's effect list.
		postProcessor.addEffect(curvature);
		postProcessor.addEffect(zoomer);
		postProcessor.addEffect(radialBlurZoom);
		postProcessor.addEffect(vignette);
		
		postProcessor.addEffect(crt);
		postProcessor.addEffect(bloom);
		
		this.initializeEffects(engineWidth, engineHeight);
	}
	
	private void initializeEffects(int engineWidth, int engineHeight){
		zoomer.setBlurStrength(-.1f);
		// The zoomer starts centred on the screen, for example (400,240) on an 800x480 device.
		zoomer.setOrigin(engineWidth / 2, engineHeight / 2);
		curvature.setZoom(1f);
		vignette.setIntensity(1f);
		postProcessor.closeEffect();
		zoomRadialBlur = false;
	}
	
	public void beforeRenderToScreen(){
		if(postProcessor != null){
			postProcessor.beforeRenderToScreen(blending);
		}
	}
	
	public void update(float time) {
		if(postProcessor != null){ //Post Processor
			float ZoomStep = 1.5f;
			
			// With zoomFactor f and target A, the next f is 0.675f + A/30. For A=15 starting from
			// 0 the zoom goes 3.0, then 4.35, settling near f=1.54 (zoom about 7.15). For A=0, f
			// shrinks by the same factor on each call, so the zoom falls back toward 1.
			this.zoomFactor = lerp(zoomFactor * ZoomStep, zoomAmount / ZoomStep, .1f) * .5f;
			this.zoomer.setZoom(1f + zoomFactor * 4f);
		
			// Radial blur follows the same factor only once radialBlurZoom has been called; the
			// flag is cleared again only in initializeEffects.
			if (zoomRadialBlur) {
				this.radialBlurZoom.setZoom(1f + zoomFactor * 4f);
				this.radialBlurZoom.setBlurStrength(-.1f * zoomFactor);
			}
			
			crt.setTime(time);
		}
	}
	
	/**
	 * The blending flag is what beforeRenderToScreen passes on to the processor.
	 */
	public void disableBlending() {
		if (postProcessor != null) {
			bloom.disableBlending();
			this.blending = false;
		}
	}

	public boolean begin() {
		if (postProcessor != null) {
			return postProcessor.capture();
		}
		return false;
	}

	public void end() {
		if(postProcessor != null){
			postProcessor.render();
		}
	}
	
	/**
	 * Rebinds the buffers.
	 */
	public void rebind(){
		if(postProcessor != null){
			postProcessor.rebind();
		}
	}
	
	public boolean isReady(){
		if(postProcessor != null){
			return postProcessor.isReady();
		}
		return false;
	}
	
	public boolean isEnabled() {
		if (postProcessor != null) {
			return postProcessor.isEnabled();
		}
		return false;
	}
	
	/**
	 * Enable or disable post processing
	 * @param enable
	 */
	public void setEnabled(boolean enable){
		if(postProcessor != null){
			postProcessor.setEnabled(enable);
		}
	}
	
	/**
	 * Close an applied effect
	 */
	public void closeEffect(){
		if(postProcessor != null){
			postProcessor.closeEffect();
		}
	}
	
	/**
	 * Apply a zoom effect
	 * @param originX
	 * @param originY
	 * @param zoomAmount
	 */
	public void zoom(int originX, int originY, float zoomAmount) {
		if(postProcessor != null){
			// The origin is set only when the zoomer is first enabled; later calls change only the
			// target amount.
			if (!this.zoomer.isEnabled()) {
				this.zoomer.setEnabled(true);
				this.zoomer.setOrigin(originX, originY);
			}
			
			this.zoomAmount = zoomAmount;
			// The target is clamped to 0..15, so 20 becomes 15 and -3 becomes 0.
			this.zoomAmount = clamp(this.zoomAmount, 0f, 15f);
		}
	}
	
	/**
	 * Apply a radial blur effect
	 * @param originX
	 * @param originY
	 * @param zoomAmount
	 */
	public void radialBlurZoom(int originX, int originY, float zoomAmount) {
		if(postProcessor != null){
			if (!this.radialBlurZoom.isEnabled()) {
	    		this.radialBlurZoom.setEnabled(true);
	    		this.radialBlurZoom.setOrigin(originX, originY);
	        }
			this.zoomRadialBlur = true;
			
			// Both zoom methods write the same zoomAmount, so whichever is called last sets the
			// target for both effects.
			this.zoomAmount = zoomAmount;
			this.zoomAmount = clamp(this.zoomAmount, 0f, 15f);
		}
	}
	/**
	 * After dispose, postProcessor is null, so every later call does nothing.
	 */
	public void dispose(){
		if(postProcessor != null){
			postProcessor.dispose();
			postProcessor = null;
		}
	}
	
	private static float lerp(float value1, float value2, float amount) {
		return value1 + amount * (value2 - value1);
	}
	
	private static float clamp(float value, float min, float max) {
		if (value < min) {
			return min;
		} else if (value > max) {
			return max;
		} else {
			return value;
		}
	}
}
