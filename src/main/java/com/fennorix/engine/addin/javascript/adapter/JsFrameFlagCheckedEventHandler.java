/*
 * Routes animation frame-flag events to one named script function. The handler passes the sender
 * and FrameFlagCheckedEventArgs to it.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.framework.components.FrameFlagCheckedEventArgs;
import com.fennorix.framework.components.FrameFlagCheckedEventHandler;

/**
 * JS动画帧标记事件处理适配类
 */
public class JsFrameFlagCheckedEventHandler extends FrameFlagCheckedEventHandler {
	/**
	 * Set once by the constructor; every event for this handler goes to this single script
	 * function.
	 */
	private String jsMethod;
	private JavaScriptAddin jsAddin;
	
	public JsFrameFlagCheckedEventHandler(JavaScriptAddin jsAddin, String jsMethod) {
		this.jsAddin = jsAddin;
		this.jsMethod = jsMethod;
	}
	@Override
	public void onFrameFlagChecked(Object sender, FrameFlagCheckedEventArgs e) {
		try {
			// If the named function is missing, the exception from invokeFunction is caught below.
			jsAddin.invokeFunction(jsMethod, sender, e);
		} catch (Exception ex) {
			// Errors are printed and not rethrown, so the animation raising the event carries on.
			ex.printStackTrace();
		}
	}

}
