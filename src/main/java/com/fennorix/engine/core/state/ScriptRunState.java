/*
 * Base state for running a script: init fetches the scene's script addin, and each frame logic
 * refreshes active actors and draw info, then steps the script. When runConduct returns true, the
 * engine goes back to the state it saved before the script.
 */
package com.fennorix.engine.core.state;

import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptAddin;
import com.fennorix.engine.core.JsGameEngine;

public class ScriptRunState extends State {
	protected ScriptAddin scriptAddin;
	
	private AbstractConduct conduct;
	
	public final AbstractConduct getConduct() {
		return conduct;
	}
	public final void setConduct(AbstractConduct conduct) {
		this.conduct = conduct;
	}
	
	@Override
	public void init() {
		scriptAddin = scene.getSceneAddin().getScriptAddin();
	}
	
	@Override
	public void logic() {
		if(scene.isDisposed()) return;
		
		scene.updateActivateActors();
		
		scene.updateDrawItemInfo();
		
		if(scriptAddin.runConduct()) {
			JsGameEngine instance = JsGameEngine.getInstance();
			
			instance.setState(instance.stateBeforeScript);
		}
	}
	
	@Override
	public void exit() {
		
	}
	
	@Override
	public void dispose() {
		conduct = null;
		scriptAddin = null;
	}
}
