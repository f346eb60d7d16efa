package com.fennorix.engine.addin.ai;

import com.fennorix.CIL.system.IDisposable;

/**
 * AIAddin工厂（接口）
 */
public interface IAIAddinFactory extends IDisposable
{
	/**
	 * 创建条件项目
	 * @param index 索引值
	 * @return 创建的AICondition
	 */
	AICondition createConditionAddin(int index);

    /**
     * 创建动作项目
     * @param index 索引值
     * @return 创建的AITerminal
     */
	AITerminal createTerminalAddin(int index);
}
