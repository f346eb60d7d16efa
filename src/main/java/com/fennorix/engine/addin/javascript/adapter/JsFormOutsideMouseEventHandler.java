/*
 * Routes touches outside a form to one named script function. The handler passes the sender and
 * the MouseEventArgs describing the touch.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.framework.components.FormOutsideMouseEventHandler;
import com.fennorix.framework.components.MouseEventArgs;

/**
 * Form外部触碰事件处理适配类
 */
public class JsFormOutsideMouseEventHandler extends FormOutsideMouseEventHandler{
	/**
	 * This handler does not look for a Java method on a caller; it always calls the script
	 * function.
	 */
	private String jsMethod;
	private JavaScriptAddin jsAddin;
	
	public JsFormOutsideMouseEventHandler(JavaScriptAddin jsAddin, String jsMethod) {
		this.jsAddin = jsAddin;
		this.jsMethod = jsMethod;
	}
	@Override
	public void onFormOutsideMouse(Object sender, MouseEventArgs e) {
		try {
			// Both arguments reach the script in event order: sender first, then e.
			jsAddin.invokeFunction(jsMethod, sender, e);
		} catch (Exception ex) {
			// Errors are printed rather than rethrown to the form.
			ex.printStackTrace();
		}
	}

}
