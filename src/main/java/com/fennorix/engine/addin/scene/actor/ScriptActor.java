/*
 * A system actor whose logic step does nothing but call the inherited scanScript method.
 */
package com.fennorix.engine.addin.scene.actor;

import com.fennorix.engine.addin.scene.SceneAddin;

/**
 * 此类是特殊的系统活动实体
 * 仅用于扫描脚本池中特殊条件要求的脚本
 */
public class ScriptActor extends SystemActor {

	public ScriptActor(SceneAddin sceneAddin) {
		super(sceneAddin);
	}
	@Override
	public void logic() {
		scanScript();
	}
}
