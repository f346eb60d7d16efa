// Stand-in for the host platform (com.fennorix.platform): not part of the engine.
package com.fennorix.platform.postprocessing.effects;

import com.fennorix.platform.postprocessing.PostProcessor;

/**
 * 暗角效果(只记录参数)
 */
public final class Vignette extends PostProcessor.Effect {
	private final int viewportWidth;
	private final int viewportHeight;
	private final boolean controlSaturation;
	private float intensity;

	public Vignette(int viewportWidth, int viewportHeight, boolean controlSaturation) {
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
		this.controlSaturation = controlSaturation;
	}

	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}
}
