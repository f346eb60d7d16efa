/*
 * Frame counter and paint handler used by a control timer; dispose drops the handler.
 */
package com.fennorix.framework.components;

/**
 * 控件计时参数: 已经过的帧数与计时用的绘制事件处理者
 */
public class TimerEventArgs extends EventArgs {
	int tick;
	PaintEventHandler timerEventHandler;

	public void dispose() {
		timerEventHandler = null;
	}
}
