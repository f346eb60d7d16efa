// Stand-in for the host platform (com.fennorix.platform): not part of the engine.
package com.fennorix.platform.postprocessing.effects;

import com.fennorix.platform.postprocessing.PostProcessor;
import com.fennorix.platform.postprocessing.filters.Combine;
import com.fennorix.platform.postprocessing.filters.CrtScreen;

/**
 * CRT显示器效果(只记录参数)
 */
public final class CrtMonitor extends PostProcessor.Effect {
	private final int fboWidth;
	private final int fboHeight;
	private final boolean barrelDistortion;
	private final boolean performBlur;
	private final CrtScreen.RgbMode mode;
	/** CrtScreen.Effect 的值的组合 */
	private final int effectsSupport;
	private final Combine combine = new Combine();
	private float time;
	private float zoom = 1f;
	private int tintRed = 255;
	private int tintGreen = 255;
	private int tintBlue = 255;
	private float colorOffset;
	private float distortion;
	private float redCyan;
	private float blueYellow;

	public CrtMonitor(int fboWidth, int fboHeight, boolean barrelDistortion, boolean performBlur,
			CrtScreen.RgbMode mode, int effectsSupport) {
		this.fboWidth = fboWidth;
		this.fboHeight = fboHeight;
		this.barrelDistortion = barrelDistortion;
		this.performBlur = performBlur;
		this.mode = mode;
		this.effectsSupport = effectsSupport;
	}

	/**
	 * 合成原画面与CRT画面的过滤器
	 */
	public Combine getCombinePass() {
		return combine;
	}

	/**
	 * @param time 经过的秒数(扫描线动画)
	 */
	public void setTime(float time) {
		this.time = time;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	/**
	 * 色调(各分量0~255)
	 */
	public void setTint(int red, int green, int blue) {
		this.tintRed = red;
		this.tintGreen = green;
		this.tintBlue = blue;
	}

	public void setColorOffset(float offset) {
		this.colorOffset = offset;
	}

	public void setDistortion(float distortion) {
		this.distortion = distortion;
	}

	public void setChromaticDispersion(float redCyan, float blueYellow) {
		this.redCyan = redCyan;
		this.blueYellow = blueYellow;
	}
}
