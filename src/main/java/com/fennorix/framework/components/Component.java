/*
 * Base for disposable components that keep a lazily created DelegateList of handlers keyed by
 * object identity. onDelegate runs the handlers for a key, and dispose fires Disposed before
 * dropping the list.
 */
package com.fennorix.framework.components;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.framework.system.Delegate;
import com.fennorix.framework.system.DelegateList;

/**
 * 组件: 持有事件列表, 释放时触发Disposed事件
 */
public abstract class Component implements IDisposable {
	/**
	 * Private identity key for the Disposed event; only its reference matters.
	 */
	private static final Object EventDisposed = new Object();
	private DelegateList events;

	/** 事件列表 */
	protected DelegateList getEvents() {
		if (events == null) {
			events = new DelegateList();
		}
		return events;
	}

	/**
	 * 以(this, e)调用事件键的处理者; 调用中被移除的处理者不再调用
	 * @return 是否调用了处理者
	 */
	protected boolean onDelegate(Object key, EventArgs e) {
		if (events == null) {
			return false;
		}
		DelegateList.ListDelegate listDelegate = events.getListDelegate(key);
		if (listDelegate == null || listDelegate.count() == 0) {
			return false;
		}
		// The handlers are copied, then each is checked against the live list, so a handler
		// removed during dispatch by an earlier handler is skipped.
		Delegate[] handlers = listDelegate.handlers.toArray(new Delegate[listDelegate.handlers.size()]);
		boolean delegated = false;
		for (int i = 0; i < handlers.length; i++) {
			if (listDelegate.handlers.contains(handlers[i])) {
				handlers[i].delegate(this, e);
				delegated = true;
			}
		}
		return delegated;
	}

	public void addDisposed(EventHandler handler) {
		getEvents().addHandler(EventDisposed, handler);
	}

	/** 触发Disposed事件后清空事件列表 */
	@Override
	public void dispose() {
		// Disposed fires while the list still exists, so handlers added through addDisposed run
		// before it is cleared.
		onDelegate(EventDisposed, EventArgs.Empty);
		if (events != null) {
			events.dispose();
			events = null;
		}
	}
}
