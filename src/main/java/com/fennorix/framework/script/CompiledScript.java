package com.fennorix.framework.script;

/**
 * 编译好的脚本, 可多次执行
 */
public abstract class CompiledScript {

	/**
	 * 在引擎的全局作用域中执行脚本
	 * @return 脚本最后一个表达式的值(转换为Java对象)
	 */
	public abstract Object eval() throws ScriptException;
}
