/*
 * Casts the second delegate parameter to MouseEventArgs and passes it with the sender to onMouse.
 */
package com.fennorix.framework.components;

import com.fennorix.framework.system.Delegate;

/**
 * 触碰事件处理者
 */
public abstract class MouseEventHandler implements Delegate {
	public abstract void onMouse(Object sender, MouseEventArgs e);

	@Override
	public void delegate(Object... params) {
		onMouse(params[0], (MouseEventArgs) params[1]);
	}
}
