/*
 * Random condition: scan draws through Utils.isHappened with a rate and a base, and is true when
 * the draw equals isTrue; the rate comes from the actor's customDatas or from the stream.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.BindingActorAICondition;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

public class RandomConditionAddin extends BindingActorAICondition {

	private boolean useCustomData;
	private short customDataId;
	private short rate;
	private short base;
	private boolean isTrue;

	@Override
	public void read(DataInputStream dis) throws Exception {
		// Stream order is the flag, animationId, customDataId, rate, base and expected result;
		// both customDataId and rate are read, though only one is used.
		useCustomData = dis.readBoolean();
		animationId = dis.readShort();
		customDataId = dis.readShort();
		rate = dis.readShort();
		base = dis.readShort();
		isTrue = dis.readBoolean();
	}

	@Override
	protected boolean scan(Actor actor) {
		int currentRate = 0;
		if (useCustomData) {
			currentRate = actor.customDatas[customDataId];
		} else {
			currentRate = rate;
		}
		return Utils.isHappened(currentRate, base) == isTrue;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
