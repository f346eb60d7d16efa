/*
 * Base for objects that raise keyed events: it builds a DelegateList on first use and lets the
 * subclass decide how handlers are called.
 */
package com.fennorix.framework.system;

import com.fennorix.CIL.system.IDisposable;

/**
 * 持有委托列表的对象: 由子类决定如何通知一个事件键的处理者
 */
public abstract class DelegateListMaster implements IDisposable {
	private DelegateList events;

	/** 事件列表 */
	protected DelegateList getEvents() {
		if (events == null) {
			events = new DelegateList();
		}
		return events;
	}

	/** 有处理者时, 以参数通知事件键的处理者 */
	protected void onDelegate(Object key, Object... params) {
		DelegateList.ListDelegate listDelegate = getEvents().getListDelegate(key);
		// Empty lists, such as one left by removeHandler, are skipped here.
		if (listDelegate != null && listDelegate.count() > 0) {
			notify(listDelegate, params);
		}
	}

	/** 通知处理者 */
	public abstract void notify(DelegateList.ListDelegate listDelegate, Object... params);

	@Override
	public void dispose() {
		if (events != null) {
			events.dispose();
			// A later getEvents call then starts a fresh list.
			events = null;
		}
	}
}
