// Stand-in for the host platform (com.fennorix.platform): not part of the engine.
package com.fennorix.platform.postprocessing.filters;

/**
 * 合成两个画面的过滤器(只记录参数)
 */
public final class Combine {
	private float source1Intensity = 1f;
	private float source2Intensity = 1f;
	private float source1Saturation = 1f;
	private float source2Saturation = 1f;

	public void setSource1Intensity(float intensity) {
		this.source1Intensity = intensity;
	}

	public void setSource2Intensity(float intensity) {
		this.source2Intensity = intensity;
	}

	public void setSource1Saturation(float saturation) {
		this.source1Saturation = saturation;
	}

	public void setSource2Saturation(float saturation) {
		this.source2Saturation = saturation;
	}
}
