/*
 * Casts the second delegate parameter to DrawItemEventArgs and forwards it with the sender to
 * onDrawItem.
 */
package com.fennorix.framework.components;

import com.fennorix.framework.system.Delegate;

/**
 * 绘制对象事件处理者
 */
public abstract class DrawItemEventHandler implements Delegate {
	public abstract void onDrawItem(Object sender, DrawItemEventArgs e);

	@Override
	public void delegate(Object... params) {
		onDrawItem(params[0], (DrawItemEventArgs) params[1]);
	}
}
