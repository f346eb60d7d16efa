/*
 * Script conduct that edits the binding list of one actor: operate 0 binds a second actor to it, 1
 * unbinds that actor and 2 clears every binding.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

public class BindingActorAddin extends AbstractConduct
{
	private static final int OPERATE_BINDING = 0;
	private static final int OPERATE_UNBINDING = 1;
	private static final int OPERATE_CLEAR_BINDING_ACTOR = 2;

	private short actor1Id;
	private byte operate;
	private short actor2Id;

	public void read(DataInputStream dis) throws Exception
	{
		this.actor1Id = dis.readShort();
		this.operate = dis.readByte();
		// actor2Id is always present in the 5-byte record, even though the clear operation does
		// not use it.
		this.actor2Id = dis.readShort();
	}

	public byte runConduct(ScriptHolder scriptHolder)
	{
		Scene curScene = ((Actor)scriptHolder).getScene();

		Actor actor = getActor(curScene, this.actor1Id);

		// Any operate value other than the three constants matches no case, so nothing changes.
		switch (this.operate)
		{
		case OPERATE_BINDING:
		{
			Actor actor2 = getActor(curScene, this.actor2Id);
			actor.addBindingObject(actor2);
			break;
		}

		case OPERATE_UNBINDING:
		{
			Actor actor2 = getActor(curScene, this.actor2Id);
			actor.removeBindingObject(actor2);
			break;
		}

		case OPERATE_CLEAR_BINDING_ACTOR:
		{
			actor.clearBindingObjects();
			break;
		}
		}
		// Unlike the data conducts here, this conduct returns RC_EXECUTING_CURRENT_SCRIPT.
		return RC_EXECUTING_CURRENT_SCRIPT;
	}

	public String toString()
	{
		return super.toString();
	}
}
