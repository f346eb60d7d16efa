/*
 * Script conduct that updates one slot of an actor's customDatas array in place: read fills the
 * operands, and runConduct combines the slot's current value with value through GameUtils.calc,
 * keyed by operate, then writes it back.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.util.GameUtils;

import java.io.DataInputStream;

public class ActorCustomDataAddin extends AbstractConduct
{
	private short actorId;
	private short customDataId;
	private byte operate;
	private int value;

	public void read(DataInputStream dis) throws Exception
	{
		this.actorId = dis.readShort();
		this.customDataId = dis.readShort();
		this.operate = dis.readByte();
		this.value = dis.readInt();
	}

	public byte runConduct(ScriptHolder scriptHolder)
	{
		Actor actor = getActor(((Actor)scriptHolder).getScene(), this.actorId);
		// customDataId indexes the array directly, so an id outside its bounds throws
		// ArrayIndexOutOfBoundsException.
		actor.customDatas[this.customDataId] = GameUtils.calc(operate,
				actor.customDatas[this.customDataId], value);
		return RC_EXECUTING_NEXT_SCRIPT;
	}

	public String toString()
	{
		return super.toString();
	}
}
