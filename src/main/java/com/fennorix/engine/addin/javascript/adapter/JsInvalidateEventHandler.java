/*
 * Routes invalidate events to one named script function. The handler passes the sender and
 * InvalidateEventArgs unchanged.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.framework.components.InvalidateEventArgs;
import com.fennorix.framework.components.InvalidateEventHandler;

/**
 * JS重新验证事件处理适配类
 */
public class JsInvalidateEventHandler extends InvalidateEventHandler{
	/**
	 * Fixed at construction; every invalidate event for this handler calls this one script
	 * function.
	 */
	private String jsMethod;
	private JavaScriptAddin jsAddin;
	
	public JsInvalidateEventHandler(JavaScriptAddin jsAddin, String jsMethod) {
		this.jsAddin = jsAddin;
		this.jsMethod = jsMethod;
	}
	@Override
	public void onInvalidate(Object sender, InvalidateEventArgs e) {
		try {
			// The script receives sender and e as two separate arguments.
			jsAddin.invokeFunction(jsMethod, sender, e);
		} catch (Exception ex) {
			// Errors are printed and not propagated, so the component raising the event is
			// unaffected.
			ex.printStackTrace();
		}
	}

}
