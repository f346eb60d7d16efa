/*
 * Casts the second delegate parameter to KeyEventArgs and passes it with the sender to onKey.
 */
package com.fennorix.framework.components;

import com.fennorix.framework.system.Delegate;

/**
 * 按键事件处理者
 */
public abstract class KeyEventHandler implements Delegate {
	public abstract void onKey(Object sender, KeyEventArgs e);

	@Override
	public void delegate(Object... params) {
		onKey(params[0], (KeyEventArgs) params[1]);
	}
}
