/*
 * Routes fixed move-over events from the GUI addin to one named script function, with the sender
 * and FixedMoveOverEventArgs as arguments.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.engine.addin.gui.FixedMoveOverEventArgs;
import com.fennorix.engine.addin.gui.FixedMoveOverEventHandler;
import com.fennorix.engine.addin.javascript.JavaScriptAddin;

/**
 * JS固定移动事件处理器
 */
public class JsFixedMoveOverEventHandler extends FixedMoveOverEventHandler {
	/**
	 * The field is public and read at each event, so changing it redirects later events.
	 */
	public String jsMethod;
	private JavaScriptAddin jsAddin;
	
	public JsFixedMoveOverEventHandler(JavaScriptAddin jsAddin, String jsMethod) {
		this.jsAddin = jsAddin;
		this.jsMethod = jsMethod;
	}
	@Override
	public void onEvent(Object sender, FixedMoveOverEventArgs e) {
		try {
			// Script errors are printed below rather than rethrown to the event source.
			jsAddin.invokeFunction(jsMethod, sender, e);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
