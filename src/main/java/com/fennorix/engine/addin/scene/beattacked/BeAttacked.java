/*
 * Base of the on-hit actions and their loader. load reads a count, then for each entry a type byte
 * that picks a subclass, whose read consumes that entry's own fields from the same stream. Callers
 * then run execute(caster, target) on each loaded action.
 */
package com.fennorix.engine.addin.scene.beattacked;

import com.fennorix.engine.addin.ai.AIBase;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

public abstract class BeAttacked extends AIBase implements IInput {
	private static final byte BEATTACKED_DATA = 0;
	private static final byte BEATTACKED_ADDBUFF = 1;
	private static final byte BEATTACKED_REMOVEBUFF = 2;
	private static final byte BEATTACKED_REMOVECONTINUOUSATTACK = 3;

	public abstract void execute(Actor caster, Actor target);
	
	public static BeAttacked[] load(DataInputStream input) throws Exception {
		// A count of zero or less yields null rather than an empty array, so callers must
		// null-check the result.
		int count = input.readInt();
		if (count > 0) {
			BeAttacked[] beAttackeds = new BeAttacked[count];
			for (int i = 0; i < count; i++) {
				// Each entry is a type byte followed directly by that type's fields, with no
				// length prefix. Every read must therefore consume exactly its own bytes, or the
				// entries after it are misparsed.
				byte type = input.readByte();
				switch (type) {
				case BEATTACKED_DATA:
					beAttackeds[i] = new BeAttacked_Data();
					break;
				case BEATTACKED_ADDBUFF:
					beAttackeds[i] = new BeAttacked_AddBuff();
					break;
				case BEATTACKED_REMOVEBUFF:
					beAttackeds[i] = new BeAttacked_RemoveBuff();
					break;
				case BEATTACKED_REMOVECONTINUOUSATTACK:
					beAttackeds[i] = new BeAttacked_RemoveContinuousAttack();
					break;
				}
				beAttackeds[i].read(input);
			}
			return beAttackeds;
		}
		return null;
	}
}
