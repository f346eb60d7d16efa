/*
 * Forwards each callback(obj) to one named script function, with obj as its only argument.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.CIL.entry.CallbackListener;
import com.fennorix.engine.addin.javascript.JavaScriptAddin;

/**
 * js回调监听器适配器
 */
public class JsCallbackListener extends JsAdapter implements CallbackListener {

	public JsCallbackListener(JavaScriptAddin jsAddin, String jsMethod) {
		super(jsAddin, jsMethod);
	}

	@Override
	public void callback(Object obj) {
		// Any script error is printed by the base class, and the return value is dropped.
		super.invokeFunction(obj);
	}
}
