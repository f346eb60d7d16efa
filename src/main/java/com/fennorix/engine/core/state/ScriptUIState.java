/*
 * Script state for UI-driven script steps: setUIForm makes the closing of the given form return
 * the engine to the STATE_SCRIPT_RUN state.
 */
package com.fennorix.engine.core.state;

import com.fennorix.engine.addin.gui.Form;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.components.FormClosingEventArgs;
import com.fennorix.framework.components.FormClosingEventHandler;

/**
 * 执行剧本UI演出时的执行状态.<br>
 */
public class ScriptUIState extends ScriptRunState {
	
	public void setUIForm(Form form) {
		form.addFormClosing(new FormClosingEventHandler() {
			
			@Override
			public void onFormClosing(Object sender, FormClosingEventArgs args) {
				JsGameEngine.getInstance().setState(GameEngine.STATE_SCRIPT_RUN);
			}
		});
	}
}
