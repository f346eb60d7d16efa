/*
 * Base for script conditions, each testing a holder for true or false.
 */
package com.fennorix.engine.addin.script;

public abstract class AbstractCondition extends ScriptBase {
	
	public abstract boolean checkCondition(ScriptHolder holder);
}
