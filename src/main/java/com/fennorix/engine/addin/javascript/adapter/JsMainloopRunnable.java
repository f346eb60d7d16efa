/*
 * Runs one named script function with no arguments each time run() is called, for use as a
 * Runnable.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.engine.addin.javascript.JavaScriptAddin;

/**
 * Engine线程中js循环逻辑调用适配器类
 */
public class JsMainloopRunnable extends JsAdapter implements Runnable {

	public JsMainloopRunnable(JavaScriptAddin jsAddin, String jsMethod) {
		super(jsAddin, jsMethod);
	}

	/**
	 * One shared zero-length array serves every run, so no new array is allocated per call.
	 */
	private static final Object[] emptyObjs = new Object[] {};
	@Override
	public void run() {
		// The array is passed as the varargs array itself, so the script receives zero arguments.
		super.invokeFunction(emptyObjs);
	}
	
	/**
	 * 是否需要销毁的标志
	 */
	public boolean isDispose;
}
