package com.fennorix.framework.components;

/**
 * 绘制对象事件参数
 */
public class DrawItemEventArgs extends EventArgs {
}
