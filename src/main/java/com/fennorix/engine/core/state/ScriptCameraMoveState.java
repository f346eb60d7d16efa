/*
 * Pans the camera centre in a straight line to a destination over a set number of ticks, then
 * returns the engine to the script-run state.
 */
package com.fennorix.engine.core.state;

import com.fennorix.engine.addin.map.Map;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;

public class ScriptCameraMoveState extends ScriptRunState {
	private int vsMoveTime;
	private float vsVX, vsVY;
	private int vsDstX, vsDstY;
	private float vsCurVX, vsCurVY;
	
	public void setMoveInformation(int dstX,int dstY, int time){
		this.vsDstX = dstX;
		this.vsDstY = dstY;
		this.vsMoveTime = time;
		// A time below 1 becomes 1, so init never divides by zero.
		if(vsMoveTime < 1){
			vsMoveTime = 1;
		}
	}

	/**
	 * setMoveInformation must run before init. Example: centre x 100, destination 160, time 30
	 * gives 2 per tick.
	 */
	public void init() {
		super.init();
		vsCurVX = Map.getCameraLeft() + (Map.getCameraWidth()>>1);
		vsCurVY = Map.getCameraTop() + (Map.getCameraHeight()>>1);

		float dX = vsDstX - vsCurVX;
		float dY = vsDstY - vsCurVY;
		
		vsVX = dX/vsMoveTime;
		vsVY = dY/vsMoveTime;
	}
	
	public void logic() {
		// The switch happens on the tick after the count reaches zero, so the last step is still
		// drawn.
		if (vsMoveTime == 0) {
			JsGameEngine.getInstance().setState(GameEngine.STATE_SCRIPT_RUN);
			return;
		}
		
		vsMoveTime--;

		vsCurVX += vsVX;
		vsCurVY += vsVY;

		scene.adjustCameraXY((int) vsCurVX, (int) vsCurVY);
		scene.actorsInScriptPlayAnimation();
		scene.updateMapBuffer(true);
		scene.updateDrawItemInfo();
	}
}
