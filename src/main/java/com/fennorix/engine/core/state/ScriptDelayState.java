/*
 * Waits a set number of ticks while actors keep animating, then runs the normal script-run logic.
 */
package com.fennorix.engine.core.state;

public class ScriptDelayState extends ScriptRunState {
	private int delay;

	public void setDelay(int time) {
		this.delay = time;
	}

	public void logic() {
		if (delay > 0) {
			delay--;
			scene.actorsInScriptPlayAnimation();
		} else {
			super.logic();
		}
	}
}
