/*
 * Forwards the generic delegate call to onInvalidate, casting the second parameter to
 * InvalidateEventArgs, which throws on a mismatch.
 */
package com.fennorix.framework.components;

import com.fennorix.framework.system.Delegate;

/**
 * 重新验证事件处理者
 */
public abstract class InvalidateEventHandler implements Delegate {
	public abstract void onInvalidate(Object sender, InvalidateEventArgs e);

	@Override
	public void delegate(Object... params) {
		onInvalidate(params[0], (InvalidateEventArgs) params[1]);
	}
}
