/*
 * Carries per-object script state: the script, where the next scan starts, whether a run is in
 * progress, and the conditions and conducts of the unit last checked. The script addin and its
 * units read and write these fields while scanning and running.
 */
package com.fennorix.engine.addin.script;

import com.fennorix.engine.addin.scene.object.BindingObject;

public abstract class ScriptHolder extends BindingObject {
	
	private Script script;
	private short scanStartSubScriptID;
	private boolean isInScriptRunning;
	private AbstractCondition[] curConditions;
	private AbstractConduct[] curConducts;
	
	public boolean scanScript(ScriptAddin scriptAddin) {
		scriptAddin.scanScript(this);
		return true;
	}

	public short getScanStartSubScriptID() {
		return scanStartSubScriptID;
	}

	/**
	 * The index is stored as a short; the unit count, itself read as a short, keeps it in range.
	 */
	public void setScanStartSubScriptID(int scanStartSubScriptID) {
		this.scanStartSubScriptID = (short)scanStartSubScriptID;
	}

	public Script getScript() {
		return script;
	}

	public void setScript(Script script) {
		this.script = script;
	}

	public boolean isInScriptRunning() {
		return isInScriptRunning;
	}

	public void setInScriptRunning(boolean isInScriptRunning) {
		this.isInScriptRunning = isInScriptRunning;
	}

	public AbstractCondition[] getCurConditions() {
		return curConditions;
	}

	public void setCurConditions(AbstractCondition[] curConditions) {
		this.curConditions = curConditions;
	}

	public AbstractConduct[] getCurConducts() {
		return curConducts;
	}

	public void setCurConducts(AbstractConduct[] curConducts) {
		this.curConducts = curConducts;
	}
}
