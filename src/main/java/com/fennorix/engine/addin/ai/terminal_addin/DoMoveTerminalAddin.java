/*
 * Sets the resolved actor's move speed from its base move speed, picks a move direction from the
 * configured code, and takes one step.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * AI terminal: moves the actor one step in the configured direction.
 */
public class DoMoveTerminalAddin extends BindingActorAITerminal implements IInput {
	private byte moveDir;

	public void read(DataInputStream dis) throws Exception {
		animationId = dis.readShort();
		moveDir = dis.readByte();
	}

	protected void executeLogic(Actor aiActor, Actor realActor) {
		realActor.setMoveSpeed(realActor.baseInfos[Actor.BASEINFO_MOVE_SPEED]);

		// Codes 0 to 3 are used as the direction itself, and 4 picks one of 0 to 3 at random. Code
		// 6 takes the opposite of the current move direction, 7 copies the facing direction, and 8
		// takes the opposite of facing. Code 5 or any other code keeps the current move direction.
		switch (moveDir) {
		case 0:
		case 1:
		case 2:
		case 3:
			realActor.setMoveDir(moveDir);
			break;
		case 4:
			realActor.setMoveDir((byte) (Math.random() * 4.0D));
			break;
		case 6:
			realActor.setMoveDir(GameUtils.getOppositeDirection((byte) realActor.getMoveDir()));
			break;
		case 7:
			realActor.setMoveDir((byte) realActor.getDirection());
			break;
		case 8:
			realActor.setMoveDir(GameUtils.getOppositeDirection((byte) realActor.getDirection()));
		case 5:
		}

		realActor.moveAStepTowards();
	}

	public String toString() {
		return super.toString();
	}
}
