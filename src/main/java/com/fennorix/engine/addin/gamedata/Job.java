/*
 * Reads a job's equipment ids and skill ids, each as a byte count followed by that many shorts,
 * and returns the arrays as read.
 */
package com.fennorix.engine.addin.gamedata;

import java.io.DataInputStream;

public final class Job implements IData {
	private short[] equipIDs;
	private short[] skillIDs;

	protected Job(GameDataAddin gamedataAddin) {
	}

	@Override
	public IData readData(DataInputStream dis) throws Exception {
		// Counts are signed bytes, so a list holds at most 127 entries; a negative count throws
		// NegativeArraySizeException.
		byte length = dis.readByte();
		equipIDs = new short[length];
		for (int i = 0; i < length; i++) {
			equipIDs[i] = dis.readShort();
		}
		length = dis.readByte();
		skillIDs = new short[length];
		for (int i = 0; i < length; i++) {
			skillIDs[i] = dis.readShort();
		}
		return this;
	}

	public short[] getEquipIDs() {
		return equipIDs;
	}

	public short[] getSkillIDs() {
		return skillIDs;
	}

	@Override
	public void dispose() {
		equipIDs = null;
		skillIDs = null;
	}
}
