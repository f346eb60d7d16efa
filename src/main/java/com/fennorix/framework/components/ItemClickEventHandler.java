/*
 * Forwards the generic delegate call to onItemClick, casting the second parameter to
 * ItemClickEventArgs, which throws on a mismatch.
 */
package com.fennorix.framework.components;

import com.fennorix.framework.system.Delegate;

/**
 * 列表选项点击事件处理者
 */
public abstract class ItemClickEventHandler implements Delegate {
	public abstract void onItemClick(Object sender, ItemClickEventArgs e);

	@Override
	public void delegate(Object... params) {
		onItemClick(params[0], (ItemClickEventArgs) params[1]);
	}
}
