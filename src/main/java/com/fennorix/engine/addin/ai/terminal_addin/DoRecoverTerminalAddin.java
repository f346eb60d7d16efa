/*
 * Restores HP or MP on the resolved actor by a share of its maximum, scaled by a gain property; a
 * recoverType other than 0 or 1 does nothing.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * AI terminal: recovers a property of the actor.
 */
public class DoRecoverTerminalAddin extends BindingActorAITerminal implements IInput {
	private byte recoverType;

	public void read(DataInputStream dis) throws Exception {
		animationId = dis.readShort();
		recoverType = dis.readByte();
	}

	protected void executeLogic(Actor aiActor, Actor realActor) {
		long value;
		switch (recoverType) {
		case 0:
			// Both percentages are in units of 1/10000. With MAXHP 1000, RECOVER_HP 500 and gain
			// 2000, the base is 50 and the result is 50 × 12000 / 10000 = 60.
			value = ((long) (realActor.properties[Actor.PROPERTY_MAXHP] * realActor.properties[Actor.PROPERTY_RECOVER_HP] / 10000) * (10000 + realActor.properties[Actor.PROPERTY_RECOVER_HP_GAIN]) / 10000L);
			realActor.addProperty(Actor.PROPERTY_HP, (int) value, value > 0L);
			break;
		case 1:
			value = ((long) (realActor.properties[Actor.PROPERTY_MAXMP] * realActor.properties[Actor.PROPERTY_RECOVER_MP] / 10000) * (10000 + realActor.properties[Actor.PROPERTY_RECOVER_MP_GAIN]) / 10000L);
			realActor.addProperty(Actor.PROPERTY_MP, (int) value, value > 0L);
		}
	}

	public String toString() {
		return super.toString();
	}
}
