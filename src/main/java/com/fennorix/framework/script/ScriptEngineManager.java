/*
 * Creates and owns JavaScript engines. Each successful getEngineByName call builds a fresh engine
 * with its own global scope and records it, and dispose disposes every recorded engine.
 */
package com.fennorix.framework.script;

import com.fennorix.CIL.system.IDisposable;

import java.util.ArrayList;

/**
 * 脚本引擎管理器
 */
public class ScriptEngineManager implements IDisposable {
	/**
	 * 由此管理器创建的引擎
	 */
	private ArrayList<JavaScriptEngine> engines = new ArrayList<JavaScriptEngine>();

	/**
	 * 按名称创建脚本引擎
	 * @param shortName 引擎名称, 支持"javascript"(不区分大小写)
	 * @return 新的引擎, 不支持的名称返回null
	 */
	public ScriptEngine getEngineByName(String shortName) {
		if (!"javascript".equalsIgnoreCase(shortName)) {
			return null;
		}
		JavaScriptEngine engine = new JavaScriptEngine();
		engines.add(engine);
		return engine;
	}

	/**
	 * 释放由此管理器创建的所有引擎
	 */
	@Override
	public void dispose() {
		for (JavaScriptEngine engine : engines) {
			engine.dispose();
		}
		// Clearing the list drops the disposed engines so later getEngineByName calls start a
		// fresh list.
		engines.clear();
	}
}
