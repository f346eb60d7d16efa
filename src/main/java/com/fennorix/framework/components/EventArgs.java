package com.fennorix.framework.components;

/**
 * 事件参数基类
 */
public class EventArgs {
	/** 无数据的事件参数 */
	public static final EventArgs Empty = new EventArgs();
}
