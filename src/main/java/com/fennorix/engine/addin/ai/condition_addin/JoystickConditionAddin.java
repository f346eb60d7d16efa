/*
 * Tests the engine's current joystick angle in degrees: read loads two bounds and an expected
 * result, and checkCondition asks whether the angle lies in the half-open range between them,
 * including a range that wraps past 360.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.AICondition;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;

import java.io.DataInputStream;

public class JoystickConditionAddin extends AICondition {

	private short[] angles = new short[2];
	private boolean condition;

	@Override
	public void initialize(Actor actor) {
		super.initialize(actor);
	}

	@Override
	public void read(DataInputStream dis) throws Exception {
		for (int i = 0; i < angles.length; i++) {
			angles[i] = dis.readShort();
		}
		condition = dis.readBoolean();

	}

	@Override
	public boolean checkCondition(Actor actor) {
		short angle = JsGameEngine.getInstance().getJoystickAngleDegree();
		// Ordinary range [angles[0], angles[1]): for example, bounds 90 and 180 match an angle of
		// 90 but not 180.
		if (angles[0] < angles[1]) {
			return condition == (angle >= angles[0] && angle < angles[1]);
		} else if (angles[0] > angles[1]) {
			// range wraps around 360 degrees
			return condition == (angle >= angles[0] && angle < 360 || angle >= 0
					&& angle < angles[1]);
		} else {
			// Equal bounds match only that exact angle.
			return condition == (angle == angles[0]);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		angles = null;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
