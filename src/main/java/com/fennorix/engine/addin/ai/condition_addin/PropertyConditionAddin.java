/*
 * Compares one entry of an actor's properties array with a stored int through Utils.compare, using
 * a byte operate code; read takes animationId, the property index, operate and value, in that
 * order.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.BindingActorAICondition;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

public class PropertyConditionAddin extends BindingActorAICondition {
	private byte propertyId;
	private byte operate;
	private int value;

	@Override
	public void read(DataInputStream dis) throws Exception {
		animationId = dis.readShort();
		propertyId = dis.readByte();
		operate = dis.readByte();
		value = dis.readInt();
	}

	@Override
	protected boolean scan(Actor actor) {
		return Utils.compare(actor.properties[propertyId], operate, value);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
