// Stand-in for the host platform (com.fennorix.platform): not part of the engine.
package com.fennorix.platform.postprocessing.effects;

import com.fennorix.platform.postprocessing.PostProcessor;

/**
 * 缩放(可带径向模糊)效果(只记录参数)
 */
public final class Zoomer extends PostProcessor.Effect {
	private final int viewportWidth;
	private final int viewportHeight;
	/** 是否带径向模糊 */
	private final boolean radialBlur;
	private float zoom = 1f;
	private float blurStrength;
	private int originX;
	private int originY;

	public Zoomer(int viewportWidth, int viewportHeight) {
		this(viewportWidth, viewportHeight, true);
	}

	public Zoomer(int viewportWidth, int viewportHeight, boolean radialBlur) {
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
		this.radialBlur = radialBlur;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void setBlurStrength(float strength) {
		this.blurStrength = strength;
	}

	/**
	 * 缩放中心(屏幕坐标)
	 */
	public void setOrigin(int x, int y) {
		this.originX = x;
		this.originY = y;
	}
}
