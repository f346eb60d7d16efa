/*
 * Removes buffs from the target on execute, forwarding an order id range and a count that were
 * read from the stream as three ints in that order.
 */
package com.fennorix.engine.addin.scene.beattacked;

import com.fennorix.engine.addin.scene.actor.Actor;

import java.io.DataInputStream;

public class BeAttacked_RemoveBuff extends BeAttacked {
	private int orderMinId;
	private int orderMaxId;
	private int num;

	@Override
	public void read(DataInputStream input) throws Exception {
		orderMinId = input.readInt();
		orderMaxId = input.readInt();
		num = input.readInt();
	}

	@Override
	public void execute(Actor caster, Actor target) {
		target.removeBuff(orderMinId, orderMaxId, num);
	}

}
