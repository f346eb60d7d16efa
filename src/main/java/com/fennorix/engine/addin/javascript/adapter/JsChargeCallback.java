/*
 * Passes a charge result to a named script function and then resets MultiKeys.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.CIL.charge.ChargeCallback;
import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.engine.operate.MultiKeys;

/**
 * js支付回调适配类
 */
public class JsChargeCallback extends JsAdapter implements ChargeCallback{

	public JsChargeCallback(JavaScriptAddin jsAddin, String jsMethod) {
		super(jsAddin, jsMethod);
	}

	@Override
	public void receiveChargeResult(int result, int starCoin, Object response) {
		// The script receives result, starCoin and response in that order.
		super.invokeFunction(result, starCoin, response);
		// This runs after the script call, even when the script failed, because invokeFunction
		// swallows errors.
		MultiKeys.reset();
	}

}
