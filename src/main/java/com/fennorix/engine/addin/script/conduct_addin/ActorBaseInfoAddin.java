/*
 * Script conduct that rewrites one base-info entry of a scene actor. read takes its operands from
 * the conduct stream, and runConduct resolves the actor from the holder's scene, combines the
 * current entry with the stored operands through GameUtils.calc2 and stores the result.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.util.GameUtils;

import java.io.DataInputStream;

public class ActorBaseInfoAddin extends AbstractConduct
{
	private short actorId;
	private byte baseInfoId;
	private byte operate;
	private int value;
	private int maxValue;

	/**
	 * The stream layout is short, byte, byte, int, int, so each record takes 2+1+1+4+4 = 12 bytes.
	 */
	public void read(DataInputStream dis) throws Exception
	{
		this.actorId = dis.readShort();
		this.baseInfoId = dis.readByte();
		this.operate = dis.readByte();
		this.value = dis.readInt();
		this.maxValue = dis.readInt();
	}

	public byte runConduct(ScriptHolder scriptHolder)
	{
		Actor actor = getActor(((Actor)scriptHolder).getScene(), this.actorId);
		int currentValue = actor.getData(Actor.DATA_TYPE_BASEINFO, this.baseInfoId);
		// The cast keeps only the low 16 bits of the calc2 result, so a result of 70000 is stored
		// as 4464.
		actor.setBaseInfo(this.baseInfoId, (short)GameUtils.calc2(operate, currentValue, value, maxValue));
		return RC_EXECUTING_NEXT_SCRIPT;
	}

	public String toString()
	{
		return super.toString();
	}
}
