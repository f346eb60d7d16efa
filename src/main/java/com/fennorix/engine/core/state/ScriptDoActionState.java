/*
 * Runs the inherited doScriptlogic each tick and falls back to the parent logic once it returns
 * false.
 */
package com.fennorix.engine.core.state;

public class ScriptDoActionState extends ScriptLogicState {

	public void logic() {
		boolean doCanvasLogic = doScriptlogic();
		if(!doCanvasLogic){
			super.logic();
		}
	}
}
