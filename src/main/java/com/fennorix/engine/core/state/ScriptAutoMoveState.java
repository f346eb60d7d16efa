/*
 * Each tick runs the inherited doScriptlogic and, once it returns false, switches the engine to
 * the script-run state.
 */
package com.fennorix.engine.core.state;

import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;

public class ScriptAutoMoveState extends ScriptLogicState {
	public void logic() {
		boolean doCanvasLogic = doScriptlogic();
		if (!doCanvasLogic) {
			JsGameEngine.getInstance().setState(GameEngine.STATE_SCRIPT_RUN);
		}
	}
}
