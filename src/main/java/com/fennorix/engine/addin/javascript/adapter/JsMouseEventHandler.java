/*
 * Sends mouse events either to a Java method on a given caller object or to a script function of
 * the same name. The constructor looks up a declared method on the caller that takes (Object,
 * MouseEventArgs). onMouse calls that method when it was found, and otherwise calls the script.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.framework.components.MouseEventArgs;
import com.fennorix.framework.components.MouseEventHandler;
import com.fennorix.framework.system.Utils;

import java.lang.reflect.Method;

/**
 * js鼠标事件处理适配类
 */
public class JsMouseEventHandler extends MouseEventHandler {
	private String jsMethod;
	private Object caller;
	/**
	 * The resolved Java method; it stays null when caller is null or the lookup returns nothing.
	 */
	private Method method;
	private JavaScriptAddin jsAddin;

	public JsMouseEventHandler(JavaScriptAddin jsAddin, Object caller, String jsMethod) {
		this.jsAddin = jsAddin;
		this.jsMethod = jsMethod;
		this.caller = caller;
		if (caller != null) {
			// For example, with jsMethod "onTap", a caller declaring onTap(Object, MouseEventArgs)
			// is matched; a method with other parameter types is not.
			method = Utils.getDeclaredMethod(caller, jsMethod, Object.class, MouseEventArgs.class);
			if (method != null) {
				// Making the method accessible allows private methods on the caller to be invoked.
				method.setAccessible(true);
			}
		}
	}

	@Override
	public void onMouse(Object sender, MouseEventArgs e) {
		try {
			// The Java method takes precedence; the script is used only when no method was
			// resolved.
			if (method != null) {
				method.invoke(caller, sender, e);
			} else {
				jsAddin.invokeFunction(jsMethod, sender, e);
			}
		} catch (Exception ex) {
			// Errors from either path, including exceptions wrapped by a reflective call, are
			// printed and not rethrown.
			ex.printStackTrace();
		}
	}

}
