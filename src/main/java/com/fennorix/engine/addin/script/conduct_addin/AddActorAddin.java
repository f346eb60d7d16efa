/*
 * Script conduct that activates an actor in the holder's scene at a given position, with a
 * direction and visibility taken from a 9-byte record.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

public class AddActorAddin extends AbstractConduct
{
	private short actorId;
	private byte xyType;
	private short destX;
	private short destY;
	private byte dir;
	private boolean visible;

	public void read(DataInputStream dis) throws Exception
	{
		this.actorId = dis.readShort();
		this.xyType = dis.readByte();
		this.destX = dis.readShort();
		this.destY = dis.readShort();
		this.dir = dis.readByte();
		this.visible = dis.readBoolean();
	}

	public byte runConduct(ScriptHolder scriptHolder)
	{
		Scene curScene = ((Actor)scriptHolder).getScene();

		// The arguments follow the call's order, not the stream's: xyType is read before the
		// coordinates but passed after them, and actorId goes through getActorId first.
		curScene.activateActor(this.getActorId(this.actorId), this.destX, this.destY, this.xyType,
				this.dir, this.visible);

		return RC_EXECUTING_NEXT_SCRIPT;
	}

	public String toString()
	{
		return super.toString();
	}
}
