/*
 * Hands the camera to a SceneControl set up with a type, speed and control id, paints only through
 * it, and resumes script running once logicControl reports it has stopped moving.
 */
package com.fennorix.engine.core.state;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.engine.addin.scene.SceneControl;

public class ScriptCameraControlState extends ScriptRunState {
	private SceneControl sceneControl;

	public void setSceneControl(SceneControl control, byte type, short speed, short controlId){
		this.sceneControl = control;
		this.sceneControl.set(type, speed, controlId);
	}

	/**
	 * setSceneControl must come first, since init uses sceneControl.
	 */
	public void init(){
		super.init();
		sceneControl.init();
	}
	
	public void logic(){
		boolean moving = sceneControl.logicControl();
		if(!moving){
			super.logic();
		}
	}

	public void paint(IGraphics graphics) {
		sceneControl.paint(graphics);
	}

}
