/*
 * Routes key events from UI components to one named script function. The handler passes the sender
 * and KeyEventArgs unchanged.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.framework.components.KeyEventArgs;
import com.fennorix.framework.components.KeyEventHandler;

/**
 * Key事件处理适配类
 */
public class JsKeyEventHandler extends KeyEventHandler {
	/**
	 * Fixed at construction and private, so it cannot be retargeted later.
	 */
	private String jsMethod;
	private JavaScriptAddin jsAddin;
	
	public JsKeyEventHandler(JavaScriptAddin jsAddin, String jsMethod) {
		this.jsAddin = jsAddin;
		this.jsMethod = jsMethod;
	}
	@Override
	public void onKey(Object sender, KeyEventArgs e) {
		try {
			// A missing function or a script error ends up in the catch below.
			jsAddin.invokeFunction(jsMethod, sender, e);
		} catch (Exception ex) {
			// The exception is printed and not rethrown to the key event source.
			ex.printStackTrace();
		}
	}

}
