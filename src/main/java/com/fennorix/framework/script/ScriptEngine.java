package com.fennorix.framework.script;

/**
 * 脚本引擎, 由{@link ScriptEngineManager#getEngineByName(String)}获得。
 * 具体引擎按能力另外实现{@link Compilable}(编译脚本)与{@link Invocable}(调用脚本函数)
 */
public interface ScriptEngine {
}
