/*
 * Forwards the generic delegate call to onFormClosing, casting the second parameter to
 * FormClosingEventArgs, which throws on a mismatch.
 */
package com.fennorix.framework.components;

import com.fennorix.framework.system.Delegate;

/**
 * 窗体正在关闭事件处理者
 */
public abstract class FormClosingEventHandler implements Delegate {
	public abstract void onFormClosing(Object sender, FormClosingEventArgs e);

	@Override
	public void delegate(Object... params) {
		onFormClosing(params[0], (FormClosingEventArgs) params[1]);
	}
}
