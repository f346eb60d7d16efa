/*
 * Builds condition and conduct objects from the numeric type codes read from script data.
 */
package com.fennorix.engine.addin.script;

import com.fennorix.CIL.system.IDisposable;

public interface IScriptAddinFactory extends IDisposable {

	AbstractCondition createConditionAddin(int type);
	
	AbstractConduct createConductAddin(int type);
}
