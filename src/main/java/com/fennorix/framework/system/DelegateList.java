/*
 * Maps event keys to handler lists, creating a list on a key's first add and dropping it from the
 * map on clear or dispose.
 */
package com.fennorix.framework.system;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 委托列表: 按事件键保存各自的处理者列表
 */
public class DelegateList {
	private HashMap<Object, ListDelegate> lists = new HashMap<Object, ListDelegate>();

	/**
	 * 一个事件键下的处理者
	 */
	public static class ListDelegate {
		public List<Delegate> handlers = new ArrayList<Delegate>();

		/** 处理者数目 */
		public int count() {
			return handlers == null ? 0 : handlers.size();
		}
	}

	/** 为事件键添加处理者(null忽略) */
	public void addHandler(Object key, Delegate handler) {
		if (handler == null) {
			return;
		}
		// A key gets an entry only here, on its first non-null handler; the same handler may be
		// added more than once.
		ListDelegate listDelegate = lists.get(key);
		if (listDelegate == null) {
			listDelegate = new ListDelegate();
			lists.put(key, listDelegate);
		}
		listDelegate.handlers.add(handler);
	}

	/** 从事件键移除处理者 */
	public void removeHandler(Object key, Delegate handler) {
		ListDelegate listDelegate = lists.get(key);
		if (listDelegate != null && handler != null) {
			// Removes one matching occurrence; an emptied list stays mapped, so getListDelegate
			// can return a list with zero handlers.
			listDelegate.handlers.remove(handler);
		}
	}

	/** 移除事件键的全部处理者 */
	public void clearHandler(Object key) {
		// Removing the entry first means a later add for this key starts a new list.
		ListDelegate listDelegate = lists.remove(key);
		if (listDelegate != null) {
			listDelegate.handlers.clear();
		}
	}

	/** 事件键的处理者列表, 从未添加过时为null */
	public ListDelegate getListDelegate(Object key) {
		return lists.get(key);
	}

	/** 清空全部处理者 */
	public void dispose() {
		Iterator<ListDelegate> iterator = lists.values().iterator();
		while (iterator.hasNext()) {
			iterator.next().handlers.clear();
		}
		lists.clear();
	}
}
