package com.fennorix.framework.components;

/**
 * 按键事件参数
 */
public class KeyEventArgs extends EventArgs {
}
