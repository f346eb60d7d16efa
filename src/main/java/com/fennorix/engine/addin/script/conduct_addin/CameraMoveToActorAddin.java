/*
 * Script conduct that starts a camera move toward an actor. runConduct looks up the actor and
 * configures the engine's ScriptCameraMoveState with the actor's position and the stored speed. It
 * then switches the engine to that state.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.core.state.ScriptCameraMoveState;

import java.io.DataInputStream;

public class CameraMoveToActorAddin extends AbstractConduct
{
	private short actorId;
	private short moveSpeed;

	public void read(DataInputStream dis) throws Exception
	{
		this.actorId = dis.readShort();
		this.moveSpeed = dis.readShort();
	}

	public byte runConduct(ScriptHolder holder)
	{
		Actor actor = getActor(((Actor)holder).getScene(), this.actorId);

		// state 3: script camera move
		ScriptCameraMoveState state = (ScriptCameraMoveState)JsGameEngine.getInstance()
				.getState(GameEngine.STATE_SCRIPT_CAMERA_MOVE);

		// The target is the actor's position at the moment the conduct runs; this conduct does not
		// update it if the actor moves later.
		state.setMoveInformation(actor.getX(), actor.getY(), this.moveSpeed);

		JsGameEngine.getInstance().setState(GameEngine.STATE_SCRIPT_CAMERA_MOVE);
		return RC_EXECUTING_CURRENT_SCRIPT;
	}

	public String toString()
	{
		return super.toString();
	}
}
