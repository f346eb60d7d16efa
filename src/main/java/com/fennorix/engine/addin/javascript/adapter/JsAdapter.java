/*
 * Base for the adapters that turn a Java callback into a call to one named script function.
 * Subclasses pass their callback arguments to invokeFunction, which forwards them to the shared
 * JavaScriptAddin. Script errors are printed and turned into a null result. dispose drops both
 * references, so the adapter cannot fire after it.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.javascript.JavaScriptAddin;

/**
 * js调用适配器
 */
public abstract class JsAdapter implements IDisposable {
	/**
	 * JavaScript加载器
	 */
	private JavaScriptAddin jsAddin;
	/**
	 * JavaScript回调方法名
	 */
	protected String jsMethod;

	public JsAdapter(JavaScriptAddin jsAddin, String jsMethod) {
		this.jsAddin = jsAddin;
		this.jsMethod = jsMethod;
	}

	/**
	 * 调用JavaScript方法
	 * @param args 参数列表 
	 * @return 方法返回值
	 */
	public Object invokeFunction(Object... args) {
		try {
			// Because args is already an array, the script receives each element as a separate
			// argument; for example (1, "ok") arrives as two parameters.
			return jsAddin.invokeFunction(jsMethod, args);
		} catch (Exception e) {
			// Failures are printed instead of thrown, so callers cannot tell a failed call from a
			// script that returned null.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 指定的JavaScript回调方法名是否等于此类的
	 * @param jsMethod JavaScript回调方法名
	 * @return 指定的JavaScript回调方法名是否等于此类的
	 */
	public boolean equals(String jsMethod) {
		// After dispose, jsMethod is null, so this call throws NullPointerException.
		return this.jsMethod.equals(jsMethod);
	}

	@Override
	public void dispose() {
		jsAddin = null;
		jsMethod = null;
	}

}
