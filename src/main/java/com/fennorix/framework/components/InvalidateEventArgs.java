package com.fennorix.framework.components;

/**
 * 重新验证事件参数
 */
public class InvalidateEventArgs extends EventArgs {
}
