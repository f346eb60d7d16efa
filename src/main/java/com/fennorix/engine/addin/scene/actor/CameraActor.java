package com.fennorix.engine.addin.scene.actor;

import com.fennorix.engine.addin.scene.SceneAddin;

/**
 * 相機角色
 */
public class CameraActor extends SystemActor {

	public CameraActor(SceneAddin gameAddin) {
		super(gameAddin);
	}

	@Override
	public void logic() {
		if (!scanScript()) {
			super.logic();
		}
	}

}
