/*
 * Compares an actor's path-move-over flag with a stored boolean and is true when they agree; read
 * loads animationId first, then that boolean.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.BindingActorAICondition;
import com.fennorix.engine.addin.scene.actor.Actor;

import java.io.DataInputStream;

public class PathMoveConditionAddin extends BindingActorAICondition {

	private boolean isPathMoveOver;

	@Override
	protected boolean scan(Actor actor) {
		return actor.isPathMoveOver() == isPathMoveOver;
	}

	@Override
	public void read(DataInputStream dis) throws Exception {
		animationId = dis.readShort();
		isPathMoveOver = dis.readBoolean();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
