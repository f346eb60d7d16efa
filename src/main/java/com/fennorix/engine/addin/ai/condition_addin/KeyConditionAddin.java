/*
 * Checks key input. read loads an operate code, a key code and an expected flag, in that order.
 * checkCondition passes all three to MultiKeys.checkKey each time it is called and ignores the
 * actor.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.AICondition;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.operate.MultiKeys;

import java.io.DataInputStream;

public class KeyConditionAddin extends AICondition {

	private byte key;
	private byte operate;
	private boolean condition;

	@Override
	public void read(DataInputStream dis) throws Exception {

		operate = dis.readByte();
		key = dis.readByte();
		condition = dis.readBoolean();
	}

	@Override
	public boolean checkCondition(Actor actor) {
		return MultiKeys.checkKey(key, operate, condition);
	}

	@Override
	public void initialize(Actor actor) {
		super.initialize(actor);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
