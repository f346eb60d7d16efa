/*
 * Base for dialogue states: holds the font used to measure and draw dialogue text and, unless
 * paused, keeps scene actors animating and draw info updated under the dialogue.
 */
package com.fennorix.engine.core.state;

import com.fennorix.CIL.device.IFont;
import com.fennorix.platform.device.DeviceFont;

public abstract class ScriptDialogState extends ScriptUIState {
	protected IFont font = DeviceFont.getDefaultFont();
	
	private boolean pause;
	
	public final void setPauseGame(boolean pause) {
		this.pause = pause;
	}
	
	public void logic() {
		if (!pause) {
			scene.actorsInScriptPlayAnimation();
			scene.updateDrawItemInfo();
		}
	}
	
	public void dispose(){
		super.dispose();
		font = null;
	}
}
