/*
 * Removes continuous-attack objects from the target on execute, forwarding an id range and a count
 * that were read from the stream as three ints in that order.
 */
package com.fennorix.engine.addin.scene.beattacked;

import com.fennorix.engine.addin.scene.actor.Actor;

import java.io.DataInputStream;

public class BeAttacked_RemoveContinuousAttack extends BeAttacked {
	private int minId;
	private int maxId;
	private int num;

	@Override
	public void read(DataInputStream input) throws Exception {
		minId = input.readInt();
		maxId = input.readInt();
		num = input.readInt();
	}

	@Override
	public void execute(Actor caster, Actor target) {
		target.removeContinuousAttackObjects(minId, maxId, num);
	}

}
