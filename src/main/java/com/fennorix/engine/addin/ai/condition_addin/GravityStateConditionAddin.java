/*
 * Holds when an actor's gravity state equals a stored byte; read loads animationId and then that
 * byte, in stream order, and scan does the comparison.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.BindingActorAICondition;
import com.fennorix.engine.addin.scene.actor.Actor;

import java.io.DataInputStream;

public class GravityStateConditionAddin extends BindingActorAICondition {

	private byte state;

	@Override
	public void read(DataInputStream dis) throws Exception {
		animationId = dis.readShort();
		state = dis.readByte();
	}

	@Override
	protected boolean scan(Actor actor) {
		return actor.getGravityState() == state;
	}
}
