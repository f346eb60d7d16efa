/*
 * Sends paint events either to a Java method on a given caller object or to a script function of
 * the same name. The constructor looks up a declared method taking (Object, PaintEventArgs).
 * onPaint calls that method when it was found, and falls back to the script otherwise.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.framework.components.PaintEventArgs;
import com.fennorix.framework.components.PaintEventHandler;
import com.fennorix.framework.system.Utils;

import java.lang.reflect.Method;

/**
 * js绘图事件处理适配类
 */
public class JsPaintEventHandler extends PaintEventHandler {
	private String jsMethod;
	private Object caller;
	/**
	 * Stays null when caller is null or no matching method is found; it then selects the script
	 * path.
	 */
	private Method method;
	private JavaScriptAddin jsAddin;

	public JsPaintEventHandler(JavaScriptAddin jsAddin, Object caller, String jsMethod) {
		this.jsAddin = jsAddin;
		this.jsMethod = jsMethod;
		this.caller = caller;
		if (caller != null) {
			// The match needs both the name and the parameter types (Object, PaintEventArgs); a
			// different signature yields no method.
			method = Utils.getDeclaredMethod(caller, jsMethod, Object.class, PaintEventArgs.class);
			if (method != null) {
				// The method is made accessible so that private methods on the caller can be
				// invoked.
				method.setAccessible(true);
			}
		}
	}

	@Override
	public void onPaint(Object sender, PaintEventArgs e) {
		try {
			// The decision is made once in the constructor, so a script function added later is
			// not used while a Java method exists.
			if (method != null) {
				method.invoke(caller, sender, e);
			} else {
				jsAddin.invokeFunction(jsMethod, sender, e);
			}
		} catch (Exception ex) {
			// Errors from either path are printed, and painting is not interrupted by an
			// exception.
			ex.printStackTrace();
		}
	}

}
