/*
 * Compares a global system variate's value with a stored int through Utils.compare; the variate
 * table comes from the inherited gamedataAddin, and the calling actor is ignored.
 */
package com.fennorix.engine.addin.ai.condition_addin;

import com.fennorix.engine.addin.ai.AICondition;
import com.fennorix.engine.addin.gamedata.IData;
import com.fennorix.engine.addin.gamedata.SystemVariate;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

public class SystemVariateConditionAddin extends AICondition {

	private short systemVariateId;
	private byte operate;
	private int value;

	@Override
	public void read(DataInputStream dis) throws Exception {
		systemVariateId = dis.readShort();
		operate = dis.readByte();
		value = dis.readInt();
	}

	@Override
	public boolean checkCondition(Actor actor) {
		IData[] systemVariates = gamedataAddin.getSystemVariates();
		// With no variate table loaded the condition is false; otherwise the entry at
		// systemVariateId is cast to SystemVariate before its value is read.
		if (systemVariates != null) {
			return Utils.compare(((SystemVariate) systemVariates[systemVariateId])
					.getValue(), operate, value);
		} else {
			return false;
		}
	}

	@Override
	public void initialize(Actor actor) {
		super.initialize(actor);
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
