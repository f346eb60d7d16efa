/*
 * Routes resource-update loader events to script functions on a JavaScriptAddin. Each of the three
 * callbacks invokes the function whose name was stored at construction and passes the loader's
 * arguments through unchanged. An exception from a script call is printed and swallowed, so it
 * does not reach the caller of the callback. dispose drops the addin and every name, so a later
 * callback fails with a NullPointerException that is caught and printed.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.engine.load.UpdateEventHandler;

public class JsUpdateEventHandler extends UpdateEventHandler {
	
	private JavaScriptAddin jsAddin;
	public String jsUpdateProgressMethod;
	public String jsUpdateCompleteMethod;
	public String jsUpdateFailedMethod;
	
	public JsUpdateEventHandler(JavaScriptAddin jsAddin, String jsUpdateProgressMethod, String jsUpdateCompleteMethod, String jsUpdateFailedMethod) {
		this.jsAddin = jsAddin;
		this.jsUpdateProgressMethod = jsUpdateProgressMethod;
		this.jsUpdateCompleteMethod = jsUpdateCompleteMethod;
		this.jsUpdateFailedMethod = jsUpdateFailedMethod;
	}

	@Override
	public void updateProgress(int byteLoaded, int byteTotal, int resourceLoaded, int resourceTotal, String name) {
		try {
			this.jsAddin.invokeFunction(this.jsUpdateProgressMethod, byteLoaded, byteTotal, resourceLoaded, resourceTotal, name);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void updateComplete() {
		try {
			this.jsAddin.invokeFunction(this.jsUpdateCompleteMethod);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void updateFailed(String errorMsg) {
		try {
			this.jsAddin.invokeFunction(this.jsUpdateFailedMethod, errorMsg);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dispose() {
		this.jsAddin = null;
		this.jsUpdateProgressMethod = null;
		this.jsUpdateCompleteMethod = null;
		this.jsUpdateFailedMethod = null;
	}
	
}
