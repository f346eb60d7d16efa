/*
 * Routes item-click events to one named script function. The handler passes the sender and the
 * ItemClickEventArgs of the clicked item.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.framework.components.ItemClickEventArgs;
import com.fennorix.framework.components.ItemClickEventHandler;

/**
 * JS选项点击事件处理适配类
 */
public class JsItemClickEventHandler extends ItemClickEventHandler{
	/**
	 * Private and set once, unlike the public method field in JsEventHandler.
	 */
	private String jsMethod;
	private JavaScriptAddin jsAddin;
	
	public JsItemClickEventHandler(JavaScriptAddin jsAddin, String jsMethod) {
		this.jsAddin = jsAddin;
		this.jsMethod = jsMethod;
	}
	@Override
	public void onItemClick(Object sender, ItemClickEventArgs e) {
		try {
			// Each click makes exactly one script call, with arguments in the order (sender, e).
			jsAddin.invokeFunction(jsMethod, sender, e);
		} catch (Exception ex) {
			// Script errors are printed and swallowed.
			ex.printStackTrace();
		}
	}

}
