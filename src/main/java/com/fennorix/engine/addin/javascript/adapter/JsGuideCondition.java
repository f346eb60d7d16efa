/*
 * Lets a tutorial step decide its condition in script: checkCondition calls a named script
 * function and reads the result as a boolean.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.engine.addin.guide.GuideCondition;
import com.fennorix.engine.addin.javascript.JavaScriptAddin;

/**
 * js新手引导条件适配类
 */
public class JsGuideCondition extends JsAdapter implements GuideCondition{

	public JsGuideCondition(JavaScriptAddin jsAddin, String jsMethod) {
		super(jsAddin, jsMethod);
	}

	@Override
	public boolean checkCondition(Object... args) {
		// If the call fails, the base class returns null, and unboxing that null throws
		// NullPointerException. A result that is not a Boolean throws ClassCastException.
		return (Boolean) super.invokeFunction(args);
	}

}
