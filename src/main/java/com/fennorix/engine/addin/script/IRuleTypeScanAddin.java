package com.fennorix.engine.addin.script;

/**
 * Returning false makes the unit count as RESULT_FALSE without evaluating its conditions.
 */
public interface IRuleTypeScanAddin {
	
	/**
	 * 对当前ruleType类型是否需要继续向下进行规则检测
	 * @param ruleType
	 * @param holder
	 * @return
	 */
	boolean scan(int ruleType, ScriptHolder holder);
}
