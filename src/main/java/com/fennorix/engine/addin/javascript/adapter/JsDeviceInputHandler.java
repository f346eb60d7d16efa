/*
 * Forwards keyboard input results to a named script function as two arguments: the confirm flag,
 * then the text.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.CIL.device.DeviceInputHandler;
import com.fennorix.engine.addin.javascript.JavaScriptAddin;

/**
 * js设备输入事件处理适配器类
 */
public class JsDeviceInputHandler extends JsAdapter implements DeviceInputHandler{

	public JsDeviceInputHandler(JavaScriptAddin jsAddin, String jsMethod) {
		super(jsAddin, jsMethod);
	}

	/**
	 * input 输入键盘内容
	 * isOk 是否已点确认，text 输入内容
	 */
	@Override
	public void input(boolean isOk, String text) {
		// For example, a confirmed entry of "abc" calls the script with (true, "abc"). Any errors
		// are printed by the base class.
		super.invokeFunction(isOk, text);
	}
}
