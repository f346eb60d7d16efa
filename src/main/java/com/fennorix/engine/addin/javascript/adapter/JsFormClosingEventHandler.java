/*
 * Routes form-closing events to one named script function. The handler passes the sender and
 * FormClosingEventArgs to it.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.framework.components.FormClosingEventArgs;
import com.fennorix.framework.components.FormClosingEventHandler;

/**
 * Form正在关闭事件处理适配类
 */
public class JsFormClosingEventHandler extends FormClosingEventHandler{
	private String jsMethod;
	private JavaScriptAddin jsAddin;
	
	public JsFormClosingEventHandler(JavaScriptAddin jsAddin, String jsMethod) {
		this.jsAddin = jsAddin;
		this.jsMethod = jsMethod;
	}
	@Override
	public void onFormClosing(Object sender, FormClosingEventArgs e) {
		try {
			// Whatever the script does to e, the handler itself returns nothing and reads nothing
			// back afterwards.
			jsAddin.invokeFunction(jsMethod, sender, e);
		} catch (Exception ex) {
			// Errors are printed and swallowed, so the form's closing path continues without an
			// exception.
			ex.printStackTrace();
		}
	}

}
