/*
 * Each tick reads the joystick angle from the engine singleton and moves the resolved actor in two
 * separate one-step moves, horizontal first and then vertical, each using the matching component
 * of its base move speed.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * AI terminal: moves the actor according to the joystick angle.
 */
public class DoMoveByJoystickTerminalAddin extends BindingActorAITerminal implements IInput {
	public void read(DataInputStream dis) throws Exception {
		animationId = dis.readShort();
	}

	protected void executeLogic(Actor aiActor, Actor realActor) {
		JsGameEngine engine = JsGameEngine.getInstance();
		double angle = engine.getJoystickAngleRadian();
		// An angle of exactly -1.0 ends the tick with no movement.
		if (angle == -1.0D) {
			return;
		}

		// split the move speed into x and y components
		int xSpeed = (int) (realActor.baseInfos[Actor.BASEINFO_MOVE_SPEED] * Math.cos(angle));
		int ySpeed = (int) (realActor.baseInfos[Actor.BASEINFO_MOVE_SPEED] * Math.sin(angle));

		// horizontal step
		realActor.setMoveSpeed((short) Math.abs(xSpeed));
		realActor.baseInfos[Actor.BASEINFO_MOVE_DIR] = (xSpeed > 0 ? (short) 3 : (short) 2);
		realActor.moveAStepTowards();

		// vertical step
		realActor.setMoveSpeed((short) Math.abs(ySpeed));
		realActor.baseInfos[Actor.BASEINFO_MOVE_DIR] = (ySpeed > 0 ? (short) 1 : (short) 0);
		realActor.moveAStepTowards();
	}

	public String toString() {
		return super.toString();
	}
}
