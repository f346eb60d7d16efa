/*
 * Writes a value into a data slot on execute. The value is either a constant read from the stream
 * or taken from an attacker's data. The slot is either global or belongs to the target.
 */
package com.fennorix.engine.addin.scene.beattacked;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.BindingTempActor;
import com.fennorix.engine.util.GameUtils;

import java.io.DataInputStream;
import java.util.List;

public class BeAttacked_Data extends BeAttacked {
	private byte beAttackedType;
	private short beAttackedDataId;
	private byte calculate;

	private boolean useValue;
	private int value;

	private boolean useDefaultAttacker;
	private short attackerId;
	private byte attackerType;
	private short attackerDataId;

	@Override
	public void read(DataInputStream input) throws Exception {
		beAttackedType = input.readByte();
		beAttackedDataId = input.readShort();
		calculate = input.readByte();
		useValue = input.readBoolean();
		// The stream layout branches here: with useValue set only the int follows; otherwise the
		// four attacker fields follow instead.
		if (useValue) {
			value = input.readInt();
		} else {
			useDefaultAttacker = input.readBoolean();
			attackerId = input.readShort();
			attackerType = input.readByte();
			attackerDataId = input.readShort();
		}
	}

	@Override
	public void execute(Actor caster, Actor target) {
		if (useValue) {
			// A constant value needs no attacker, so null is passed.
			executeLogic(null, target);
		} else {
			if (!useDefaultAttacker) {
				// If no actor is found, the caster itself is the source; otherwise the found actor
				// is passed through caster.getReplaceActor.
				Actor actor = getActor(caster, attackerId, attackerType);
				actor = actor == null ? caster : caster.getReplaceActor(actor);
				// A BindingTempActor result stands for many sources: the logic runs once for each
				// actor bound to the caster, and every run writes into the same target slot.
				if (actor instanceof BindingTempActor) {// 多对象
					List<Actor> bindingObjects = caster.getBindingObjects();
					int length = caster.getBindingObjectsCount();
					for (int i = 0; i < length; i++) {
						executeLogic(bindingObjects.get(i), target);
					}
				} else {
					executeLogic(actor, target);
				}

			} else {
				executeLogic(caster, target);
			}
		}
	}

	private void executeLogic(Actor attacker, Actor target) {
		int value = useValue ? this.value : getValue(attacker, attackerType, attackerDataId);
		// The SV, task, goods and equipment types are written with a null actor, so the target is
		// ignored for them; every other type writes onto the target.
		if (beAttackedType == Actor.DATA_TYPE_SV || beAttackedType == Actor.DATA_TYPE_TASK || beAttackedType == Actor.DATA_TYPE_GOODS || beAttackedType == Actor.DATA_TYPE_EQUIPMENT) {
			GameUtils.setData(null, beAttackedType, beAttackedDataId, value, calculate);
		} else {
			GameUtils.setData(target, beAttackedType, beAttackedDataId, value, calculate);
		}
	}

}
