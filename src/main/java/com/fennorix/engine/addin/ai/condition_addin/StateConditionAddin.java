/*
 * Tests whether the actor's state equals stateId and compares that answer with isTrue, so the
 * condition can require being in the state or not; read loads animationId, stateId, isTrue.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.BindingActorAICondition;
import com.fennorix.engine.addin.scene.actor.Actor;

import java.io.DataInputStream;

public class StateConditionAddin extends BindingActorAICondition {

	private short stateId;
	private boolean isTrue;

	@Override
	public void read(DataInputStream dis) throws Exception {
		animationId = dis.readShort();
		stateId = dis.readShort();
		isTrue = dis.readBoolean();
	}

	@Override
	protected boolean scan(Actor actor) {
		return (actor.getState() == stateId) == isTrue;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
