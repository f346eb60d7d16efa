package com.fennorix.engine.addin.scene.actor;

import com.fennorix.engine.addin.scene.SceneAddin;

public class BindingTempActor extends SystemActor {
	public BindingTempActor(SceneAddin gameAddin) {
		super(gameAddin);
	}

	@Override
	public void logic() {

	}

	@Override
	public byte[][] getSaveInfo() {
		return null;
	}

	@Override
	public Object clone() {
		return null;
	}

	@Override
	public void reset(Actor actor) {
	}
}
