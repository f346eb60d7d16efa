/*
 * Adds a buff to the target on execute, using fields read in the order buff id, go-on flag, time,
 * level.
 */
package com.fennorix.engine.addin.scene.beattacked;

import com.fennorix.engine.addin.scene.actor.Actor;

import java.io.DataInputStream;

public class BeAttacked_AddBuff extends BeAttacked {

	private short buffId;
	private int time;
	private boolean bGoOn;
	private short levelOrCustomDataId;

	@Override
	public void read(DataInputStream input) throws Exception {
		buffId = input.readShort();
		bGoOn = input.readBoolean();
		time = input.readInt();
		levelOrCustomDataId = input.readShort();
	}
	
	@Override
	public void execute(Actor caster, Actor target) {
		// A non-negative field is an index into the caster's customDatas, which supplies the
		// level; a negative field encodes the level by its negation, so -3 gives level 3.
		int level = levelOrCustomDataId > -1 ? caster.customDatas[levelOrCustomDataId] : -levelOrCustomDataId;
		target.addBuff(buffId, time, bGoOn, (short)level);
	}
}
