/*
 * Checked exception carrying a message and its underlying cause for script failures.
 */
package com.fennorix.framework.script;

/**
 * 脚本编译或执行出错
 */
public class ScriptException extends Exception {

	public ScriptException(String message, Throwable cause) {
		super(message, cause);
	}
}
