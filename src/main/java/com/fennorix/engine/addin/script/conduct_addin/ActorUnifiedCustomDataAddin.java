/*
 * Script conduct that applies GameUtils.calc, keyed by operate, to one slot of an actor's
 * unifiedCustomDatas array and stores the result in the same slot. It works like the customDatas
 * conduct but targets the other array.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.util.GameUtils;

import java.io.DataInputStream;

public class ActorUnifiedCustomDataAddin extends AbstractConduct
{
	private short actorId;
	private short unifiedCustomDataId;
	private byte operate;
	private int value;

	/**
	 * The record layout is short, short, byte, int, 9 bytes in all.
	 */
	public void read(DataInputStream dis) throws Exception
	{
		this.actorId = dis.readShort();
		this.unifiedCustomDataId = dis.readShort();
		this.operate = dis.readByte();
		this.value = dis.readInt();
	}

	public byte runConduct(ScriptHolder scriptHolder)
	{
		Actor actor = getActor(((Actor)scriptHolder).getScene(), this.actorId);
		actor.unifiedCustomDatas[this.unifiedCustomDataId] = GameUtils.calc(operate,
				actor.unifiedCustomDatas[this.unifiedCustomDataId], value);
		return RC_EXECUTING_NEXT_SCRIPT;
	}

	public String toString()
	{
		return super.toString();
	}
}
