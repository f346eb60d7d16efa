/*
 * Forwards the generic delegate call to onFormOutsideMouse, casting the second parameter to
 * MouseEventArgs, which throws on a mismatch.
 */
package com.fennorix.framework.components;

import com.fennorix.framework.system.Delegate;

/**
 * 窗体外部触碰事件处理者
 */
public abstract class FormOutsideMouseEventHandler implements Delegate {
	public abstract void onFormOutsideMouse(Object sender, MouseEventArgs e);

	@Override
	public void delegate(Object... params) {
		onFormOutsideMouse(params[0], (MouseEventArgs) params[1]);
	}
}
