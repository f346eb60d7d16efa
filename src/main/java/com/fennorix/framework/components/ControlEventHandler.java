/*
 * Adapts the generic delegate call into onControl with a sender and ControlEventArgs; a wrong
 * argument type throws ClassCastException.
 */
package com.fennorix.framework.components;

import com.fennorix.framework.system.Delegate;

/**
 * 控件事件处理者(添加/移除子控件, 设置所属窗体)
 */
public abstract class ControlEventHandler implements Delegate {
	public abstract void onControl(Object sender, ControlEventArgs e);

	@Override
	public void delegate(Object... params) {
		onControl(params[0], (ControlEventArgs) params[1]);
	}
}
