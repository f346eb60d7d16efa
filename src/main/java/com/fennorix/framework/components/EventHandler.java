/*
 * Base adapter that turns delegate(sender, args) into a typed onEvent call by casting the second
 * parameter.
 */
package com.fennorix.framework.components;

import com.fennorix.framework.system.Delegate;

/**
 * 事件处理者: delegate(sender, EventArgs)
 */
public abstract class EventHandler implements Delegate {
	public abstract void onEvent(Object sender, EventArgs e);

	@Override
	public void delegate(Object... params) {
		onEvent(params[0], (EventArgs) params[1]);
	}
}
