/*
 * Casts the second delegate parameter to PaintEventArgs and passes it with the sender to onPaint.
 */
package com.fennorix.framework.components;

import com.fennorix.framework.system.Delegate;

/**
 * 绘制事件处理者
 */
public abstract class PaintEventHandler implements Delegate {
	public abstract void onPaint(Object sender, PaintEventArgs e);

	@Override
	public void delegate(Object... params) {
		onPaint(params[0], (PaintEventArgs) params[1]);
	}
}
