package com.fennorix.framework.components;

/**
 * 窗体正在关闭事件参数
 */
public class FormClosingEventArgs extends EventArgs {
}
