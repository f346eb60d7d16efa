/*
 * Callback that receives the arguments passed when its event is raised.
 */
package com.fennorix.framework.system;

/**
 * 委托: 事件列表中的一个处理者
 */
public interface Delegate {
	public void delegate(Object... params);
}
