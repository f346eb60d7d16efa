/*
 * Mutable event payload carrying one control reference, which is null until setControl is called.
 */
package com.fennorix.framework.components;

/**
 * 控件事件参数: 相关的控件
 */
public class ControlEventArgs extends EventArgs {
	private Control control;

	public Control getControl() {
		return control;
	}

	public void setControl(Control control) {
		this.control = control;
	}
}
