/*
 * Script conduct that sets or clears one flag bit on an actor, splitting flag ids between two flag
 * words at Actor.FLAG_LENGTH.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

public class BaseInfoFlagAddin extends AbstractConduct
{
	private short actorId;
	private byte baseInfoFlagId;
	private boolean isTrue;

	public void read(DataInputStream dis) throws Exception
	{
		this.actorId = dis.readShort();
		this.baseInfoFlagId = dis.readByte();
		this.isTrue = dis.readBoolean();
	}

	public byte runConduct(ScriptHolder scriptHolder)
	{
		Actor actor = getActor(((Actor)scriptHolder).getScene(), this.actorId);
		// When no actor is found, nothing changes and the conduct still returns
		// RC_EXECUTING_NEXT_SCRIPT.
		if (actor != null)
		{
			if (isTrue)
			{
				// Ids below FLAG_LENGTH address the first word directly, and higher ids are
				// rebased: id FLAG_LENGTH + 3 sets bit 1 << 3 in the second word.
				if (this.baseInfoFlagId < Actor.FLAG_LENGTH)
				{
					actor.setFlag(1 << baseInfoFlagId);
				}
				else
				{
					actor.setFlag2(1 << (baseInfoFlagId - Actor.FLAG_LENGTH));
				}
			}
			else
			{
				if (this.baseInfoFlagId < Actor.FLAG_LENGTH)
				{
					actor.clearFlag(1 << baseInfoFlagId);
				}
				else
				{
					actor.clearFlag2(1 << (baseInfoFlagId - Actor.FLAG_LENGTH));
				}
			}
		}

		return RC_EXECUTING_NEXT_SCRIPT;
	}

	public String toString()
	{
		return super.toString();
	}
}
