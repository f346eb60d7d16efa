/*
 * Holds the state of a frame-based alpha fade; the constructor turns the start and end alpha into
 * a per-frame step.
 */
package com.fennorix.framework.components;

/**
 * 控件透明度动画参数, time帧内由起始透明度线性变化到结束透明度
 */
public class AlphaEventArgs extends EventArgs {
	int tick;
	int time;
	int endAlpha;
	boolean containsChildren;
	float alpha;
	float speed;
	EventHandler eventHandler;

	public AlphaEventArgs(int startAlpha, int endAlpha, int time, boolean containsChildren, EventHandler eventHandler) {
		this.endAlpha = endAlpha;
		this.time = time;
		this.containsChildren = containsChildren;
		this.eventHandler = eventHandler;
		alpha = startAlpha;
		if (time > 0) {
			// Example: a fade from 0 to 255 over 10 frames gives a speed of 25.5; when time is 0
			// or less, speed stays 0.
			speed = (float) (endAlpha - startAlpha) / time;
		}
	}

	public void dispose() {
		eventHandler = null;
	}
}
