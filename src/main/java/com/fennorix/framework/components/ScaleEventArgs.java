/*
 * Holds the state of a frame-based scale animation in percent. The start values become the current
 * scale, and the speeds are per-frame steps for each axis.
 */
package com.fennorix.framework.components;

/**
 * 控件缩放动画参数(百分比), time帧内由起始缩放线性变化到结束缩放
 */
public class ScaleEventArgs extends EventArgs {
	int tick;
	int time;
	int endScaleX;
	int endScaleY;
	float scaleX;
	float scaleY;
	float scaleXSpeed;
	float scaleYSpeed;
	EventHandler eventHandler;

	public ScaleEventArgs(int startScaleX, int startScaleY, int endScaleX, int endScaleY, int time, EventHandler eventHandler) {
		this.time = time;
		this.endScaleX = endScaleX;
		this.endScaleY = endScaleY;
		this.eventHandler = eventHandler;
		scaleX = startScaleX;
		scaleY = startScaleY;
		if (time > 0) {
			// Example: scaling from 100 to 150 over 5 frames gives 10 per frame; when time is 0 or
			// less, both speeds stay 0.
			scaleXSpeed = (float) (endScaleX - startScaleX) / time;
			scaleYSpeed = (float) (endScaleY - startScaleY) / time;
		}
	}

	public void dispose() {
		eventHandler = null;
	}
}
