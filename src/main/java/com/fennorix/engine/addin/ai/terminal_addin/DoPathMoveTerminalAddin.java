/*
 * Hands each tick to the resolved actor's doPathMove, so the path and the progress along it live
 * in the actor; the only stream data is the target animation id.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * AI terminal: moves the actor along its path.
 */
public class DoPathMoveTerminalAddin extends BindingActorAITerminal implements IInput {
	public void read(DataInputStream dis) throws Exception {
		animationId = dis.readShort();
	}

	protected void executeLogic(Actor aiActor, Actor realActor) {
		realActor.doPathMove();
	}

	public String toString() {
		return super.toString();
	}
}
