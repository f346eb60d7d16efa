/*
 * Compares the engine's current scene id with a stored short through Utils.compare, using a byte
 * operate code, and ignores the actor passed in; read loads operate before value.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.AICondition;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

public class SceneIdConditionAddin extends AICondition {

	private byte operate;
	private short value;

	@Override
	public boolean checkCondition(Actor actor) {
		return Utils.compare(JsGameEngine.getInstance().getSceneAddin().getCurSceneId(),
				operate, value);
	}

	@Override
	public void read(DataInputStream dis) throws Exception {
		operate = dis.readByte();
		value = dis.readShort();
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
