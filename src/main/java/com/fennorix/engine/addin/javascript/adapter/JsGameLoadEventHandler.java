/*
 * Reports game loading to three script functions, one each for progress, completion and failure.
 * Each callback forwards its own arguments to its function and prints any error. dispose nulls the
 * addin and all three names.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.load.GameLoadEventHandler;

/**
 * js游戏加载处理器
 */
public class JsGameLoadEventHandler extends GameLoadEventHandler{
	private JavaScriptAddin jsAddin;
	/** js加载进度函数名*/
	public String jsLoadProgressMethod;
	/** js加载完成函数名*/
	public String jsLoadCompleteMethod;
	/** js加载失败函数名*/
	public String jsLoadFailedMethod;

	public JsGameLoadEventHandler(JavaScriptAddin jsAddin, String jsLoadProgressMethod, String jsLoadCompleteMethod, String jsLoadFailedMethod) {
		this.jsAddin = jsAddin;
		this.jsLoadProgressMethod = jsLoadProgressMethod;
		this.jsLoadCompleteMethod = jsLoadCompleteMethod;
		this.jsLoadFailedMethod = jsLoadFailedMethod;
	}
	@Override
	public void loadProgress(int value) {
		try {
			// The script gets the progress value as its only argument.
			jsAddin.invokeFunction(jsLoadProgressMethod, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadComplete(int result, Actor actor) {
		try {
			// The script receives the result code first and the loaded Actor second.
			jsAddin.invokeFunction(jsLoadCompleteMethod, result, actor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadFailed() {
		try {
			// The failure function is called with no arguments.
			jsAddin.invokeFunction(jsLoadFailedMethod);
		} catch (Exception e) {
			// Errors in any of the three calls are printed and never reach the loader.
			e.printStackTrace();
		}
	}

	@Override
	public void dispose() {
		// After dispose the addin is null, so any later callback throws NullPointerException
		// inside its try block, which prints it.
		jsAddin = null;
		jsLoadProgressMethod = null;
		jsLoadCompleteMethod = null;
		jsLoadFailedMethod = null;
	}

}
