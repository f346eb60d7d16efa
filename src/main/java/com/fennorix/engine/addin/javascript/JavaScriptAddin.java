/*
 * Hosts one script engine for the game UI: the constructor asks a ScriptEngineManager for the
 * engine named "javascript", and onLoad reads the ui.js resource, compiles it and runs it. After
 * that, callers reach the script's functions by name through invokeFunction, which every adapter
 * in the javascript package uses. dispose releases the manager and the engine, so no call may
 * follow it.
 */
package com.fennorix.engine.addin.javascript;

import com.fennorix.CIL.util.Observable;
import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.framework.script.Compilable;
import com.fennorix.framework.script.Invocable;
import com.fennorix.framework.script.ScriptEngine;
import com.fennorix.framework.script.ScriptEngineManager;
import com.fennorix.platform.device.ResourceMaster;

import java.io.InputStream;

/**
 * ui.js加载器
 */
public class JavaScriptAddin extends Addin {
	/**
	 * JavaScript引擎
	 */
	private Invocable jsEngine;
	/**
	 * JavaScript引擎管理器
	 */
	private ScriptEngineManager scriptEngineManager;

	public JavaScriptAddin() {
		// The engine is set up at construction, so it exists before onLoad runs the script.
		initJsEngine();
	}

	/**
	 * 初始化JavaScript引擎
	 */
	public void initJsEngine() {
		scriptEngineManager = new ScriptEngineManager();
		// If no engine answers to "javascript", this is null and the instanceof test below fails.
		ScriptEngine jsEngine = scriptEngineManager.getEngineByName("javascript");
		// Only an engine that is also Compilable is kept; otherwise the jsEngine field stays null.
		if (jsEngine instanceof Compilable) {
			this.jsEngine = (Invocable) jsEngine;
		}
	}
	@Override
	public void onLoad(GameEngine engine) {
		// The script runs before observers are notified, so the functions it defines exist by the
		// time they hear of the load.
		loadJS();
		super.notifyObservers(this);
	}
	/**
	 * 加载JS文件
	 */
	public void loadJS() {
		InputStream inputStream = null;
		try {
			// ResourceMaster builds the ui.js path into the builder, and that path is then opened
			// as a resource stream.
			String filePath = ResourceMaster.getFile_uijs(new StringBuilder()).toString();
			inputStream = ResourceMaster.getResourceAsStream(filePath);
			byte[] bytes = inputStream.readAllBytes();
			inputStream.close();
			// The whole file is decoded as UTF-8 and then compiled and evaluated as one unit.
			String source = new String(bytes, "UTF-8");
			((Compilable) jsEngine).compile(source).eval();
		} catch (Exception e) {
			// Any failure is printed and swallowed: a missing file, a decode or compile error, or
			// a null engine. onLoad then goes on to notify observers.
			e.printStackTrace();
		}
	}

	public void update(Observable o, Object arg) {

	}
	@Override
	public void dispose() {
		// After this, both fields are null, so a later invokeFunction or dispose throws
		// NullPointerException.
		scriptEngineManager.dispose();
		scriptEngineManager = null;
		jsEngine.dispose();
		jsEngine = null;
		System.gc();
	}

	public Object invokeFunction(String jsMethod, Object... args) throws Exception {
		// Exceptions from the engine, such as an undefined function name, reach the caller
		// unchanged.
		return jsEngine.invokeFunction(jsMethod, args);
	}

}
