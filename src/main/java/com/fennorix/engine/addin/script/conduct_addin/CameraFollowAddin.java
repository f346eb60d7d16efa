/*
 * Script conduct that makes the holder's scene camera follow one actor; the actor id is read as a
 * single short and passed through getActorId.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

public class CameraFollowAddin extends AbstractConduct
{
	private short actorId;

	public void read(DataInputStream dis) throws Exception
	{
		this.actorId = dis.readShort();
	}

	/**
	 * Returns RC_EXECUTING_NEXT_SCRIPT right after setting the follow target.
	 */
	public byte runConduct(ScriptHolder scriptHolder)
	{
		((Actor)scriptHolder).getScene().setActorCameraFollowed(this.getActorId(this.actorId));

		return RC_EXECUTING_NEXT_SCRIPT;
	}

	public String toString()
	{
		return super.toString();
	}
}
