// Stand-in for the host platform (com.fennorix.platform): not part of the engine.
package com.fennorix.platform.postprocessing.effects;

import com.fennorix.platform.postprocessing.PostProcessor;

/**
 * 曲面(桶形)变形效果(只记录参数)
 */
public final class Curvature extends PostProcessor.Effect {
	private float zoom = 1f;
	private float distortion;

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void setDistortion(float distortion) {
		this.distortion = distortion;
	}
}
