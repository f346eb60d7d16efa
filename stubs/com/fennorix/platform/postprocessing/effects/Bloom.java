// Stand-in for the host platform (com.fennorix.platform): not part of the engine.
package com.fennorix.platform.postprocessing.effects;

import com.fennorix.platform.postprocessing.PostProcessor;

/**
 * 泛光效果(只记录参数)
 */
public final class Bloom extends PostProcessor.Effect {
	private final int fboWidth;
	private final int fboHeight;
	private boolean blending = true;
	private float baseIntensity;
	private float baseSaturation;
	private float bloomIntensity;
	private float bloomSaturation;
	private float blurAmount;
	private int blurPasses;
	private float threshold;

	public Bloom(int fboWidth, int fboHeight) {
		this.fboWidth = fboWidth;
		this.fboHeight = fboHeight;
	}

	public void disableBlending() {
		blending = false;
	}

	public void setBaseIntesity(float intensity) {
		this.baseIntensity = intensity;
	}

	public void setBaseSaturation(float saturation) {
		this.baseSaturation = saturation;
	}

	public void setBloomIntesity(float intensity) {
		this.bloomIntensity = intensity;
	}

	public void setBloomSaturation(float saturation) {
		this.bloomSaturation = saturation;
	}

	public void setBlurAmount(float amount) {
		this.blurAmount = amount;
	}

	public void setBlurPasses(int passes) {
		this.blurPasses = passes;
	}

	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}
}
