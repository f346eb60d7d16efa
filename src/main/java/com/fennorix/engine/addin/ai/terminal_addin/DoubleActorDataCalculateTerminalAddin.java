/*
 * Resolves two target actors, reads a value from the second, transforms it with Utils.calculate
 * and a constant, and writes the result into a data slot of the first through GameUtils.setData.
 * Targets resolve once at initialize and again on each execute through getReplaceActor, falling
 * back to the AI actor when unresolved. When either target is a BindingTempActor, the calculation
 * runs once per binding object.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.BindingTempActor;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;
import java.util.List;

/**
 * AI terminal: calculates with data of two targets.
 *
 */
public class DoubleActorDataCalculateTerminalAddin extends AITerminal {
	private Actor actor1;
	private short animation1Id;
	private byte dataType1;
	private short data1Id;
	private byte calculate;
	private Actor actor2;
	private short animation2Id;
	private byte dataType2;
	private short data2Id;
	private byte operate;
	private int data3;

	/**
	 * The stream order differs from the field order: operate follows the first target's data id,
	 * and calculate and data3 come after the second target's fields.
	 */
	public void read(DataInputStream dis) throws Exception {
		animation1Id = dis.readShort();
		dataType1 = dis.readByte();
		data1Id = dis.readShort();
		operate = dis.readByte();
		animation2Id = dis.readShort();
		dataType2 = dis.readByte();
		data2Id = dis.readShort();
		calculate = dis.readByte();
		data3 = dis.readInt();
	}

	public void initialize(Actor aiActor) {
		super.initialize(aiActor);
		actor1 = getActor(aiActor, animation1Id, dataType1);
		actor2 = getActor(aiActor, animation2Id, dataType2);
	}

	public int execute(Actor aiActor) {
		checkError(aiActor);

		Actor realActor1 = actor1;
		if (realActor1 == null) {
			realActor1 = aiActor;
		} else {
			realActor1 = aiActor.getReplaceActor(realActor1);
		}

		Actor realActor2 = actor2;
		if (realActor2 == null) {
			realActor2 = aiActor;
		} else {
			realActor2 = aiActor.getReplaceActor(realActor2);
		}

		List bindingObjects1 = null;
		List bindingObjects2 = null;
		if (realActor1 instanceof BindingTempActor) {
			bindingObjects1 = aiActor.getBindingObjects();
		}

		if (realActor2 instanceof BindingTempActor) {
			bindingObjects2 = aiActor.getBindingObjects();
		}

		if (bindingObjects1 == null && bindingObjects2 == null) {
			executeLogic(realActor1, realActor2);
		} else {
			int size = aiActor.getBindingObjectsCount();

			// Index i selects the same slot from each bound list, so the first target's i-th
			// object receives the value computed from the second target's i-th object.
			for (int i = 0; i < size; ++i) {
				executeLogic(bindingObjects1 != null ? (Actor) bindingObjects1.get(i) : realActor1, bindingObjects2 != null ? (Actor) bindingObjects2.get(i) : realActor2);
			}

		}

		return 0;
	}

	private void executeLogic(Actor realActor1, Actor realActor2) {
		int value = Utils.calculate(getValue(realActor2, dataType2, data2Id), calculate, data3);
		// For the DATA_TYPE_SV and DATA_TYPE_TASK types, setData gets null in place of the first
		// target; every other type writes into that actor.
		if (dataType1 == Actor.DATA_TYPE_SV || dataType1 == Actor.DATA_TYPE_TASK) {
			GameUtils.setData(null, dataType1, data1Id, value, operate);
		} else {
			GameUtils.setData(realActor1, dataType1, data1Id, value, operate);
		}
	}

	public String toString() {
		return super.toString();
	}
}
