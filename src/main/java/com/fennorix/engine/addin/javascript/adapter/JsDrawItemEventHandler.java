/*
 * Routes draw-item events to one named script function. The handler passes the sender and
 * DrawItemEventArgs in that order.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.framework.components.DrawItemEventArgs;
import com.fennorix.framework.components.DrawItemEventHandler;

/**
 * JS绘制对象事件处理适配类
 */
public class JsDrawItemEventHandler extends DrawItemEventHandler{
	/**
	 * The name of the script function is set once in the constructor and never changed.
	 */
	private String jsMethod;
	private JavaScriptAddin jsAddin;
	
	public JsDrawItemEventHandler(JavaScriptAddin jsAddin, String jsMethod) {
		this.jsAddin = jsAddin;
		this.jsMethod = jsMethod;
	}
	@Override
	public void onDrawItem(Object sender, DrawItemEventArgs e) {
		try {
			// If the function is missing or the script throws, the exception lands in the catch
			// below.
			jsAddin.invokeFunction(jsMethod, sender, e);
		} catch (Exception ex) {
			// The error is only printed, so drawing goes on for the other items.
			ex.printStackTrace();
		}
	}

}
