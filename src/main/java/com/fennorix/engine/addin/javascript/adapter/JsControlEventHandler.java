/*
 * Routes control events from UI components to one named script function. The handler passes the
 * sender and the event arguments through unchanged.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.framework.components.ControlEventArgs;
import com.fennorix.framework.components.ControlEventHandler;

/**
 * Control事件处理适配类
 */
public class JsControlEventHandler extends ControlEventHandler{
	/**
	 * This is the script function called on each event; it is fixed at construction.
	 */
	private String jsMethod;
	private JavaScriptAddin jsAddin;
	
	public JsControlEventHandler(JavaScriptAddin jsAddin, String jsMethod) {
		this.jsAddin = jsAddin;
		this.jsMethod = jsMethod;
	}
	@Override
	public void onControl(Object sender, ControlEventArgs e) {
		try {
			// The script receives sender first and the ControlEventArgs second.
			jsAddin.invokeFunction(jsMethod, sender, e);
		} catch (Exception ex) {
			// Errors are printed and not rethrown, so the component raising the event is not
			// interrupted.
			ex.printStackTrace();
		}
	}

}
