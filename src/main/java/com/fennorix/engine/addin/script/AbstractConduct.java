/*
 * Base for script actions; runConduct returns one of three byte codes telling the runner whether
 * to continue, pause or stop.
 */
package com.fennorix.engine.addin.script;

public abstract class AbstractConduct extends ScriptBase {

	/***
	 * 表示正在运行下一个规则的动作
	 */
	public static final byte RC_EXECUTING_NEXT_SCRIPT    = 0;
	/***
	 * 表示正在运行当前规则的动作
	 */
	public static final byte RC_EXECUTING_CURRENT_SCRIPT = 1;
	/**
	 * 表示完成规则的执行
	 */
	public static final byte RC_FINISH                   = 2;
	
	public abstract byte runConduct(ScriptHolder holder);
}
