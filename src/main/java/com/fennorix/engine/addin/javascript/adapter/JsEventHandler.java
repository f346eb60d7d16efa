/*
 * Routes generic component events to one named script function. The handler passes the sender and
 * EventArgs through unchanged.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.framework.components.EventArgs;
import com.fennorix.framework.components.EventHandler;

/**
 * JS事件处理适配类
 */
public class JsEventHandler extends EventHandler{
	/**
	 * Unlike most sibling handlers, this field is public, so outside code can read or retarget it
	 * after construction.
	 */
	public String jsMethod;
	private JavaScriptAddin jsAddin;
	
	public JsEventHandler(JavaScriptAddin jsAddin, String jsMethod) {
		this.jsAddin = jsAddin;
		this.jsMethod = jsMethod;
	}
	@Override
	public void onEvent(Object sender, EventArgs e) {
		try {
			// The function named by jsMethod at the moment the event fires is called; a changed
			// name takes effect immediately.
			jsAddin.invokeFunction(jsMethod, sender, e);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
