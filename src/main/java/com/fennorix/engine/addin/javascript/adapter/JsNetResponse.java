/*
 * Passes a network response to one named script function, as the integer result code followed by
 * the response text.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.CIL.net.Net;
import com.fennorix.engine.addin.javascript.JavaScriptAddin;

/**
 * 网络响应适配类
 */
public class JsNetResponse extends JsAdapter implements Net.NetResponse {
	public JsNetResponse(JavaScriptAddin jsAddin, String jsMethod) {
		super(jsAddin, jsMethod);
	}

	@Override
	public void response(int resultCode, String responseString) {
		// For example, a response with code 200 and text "ok" calls the script with (200, "ok");
		// errors are printed by the base class.
		super.invokeFunction(resultCode, responseString);
	}

}
