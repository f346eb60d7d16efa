/*
 * Script conduct that starts a camera move to a fixed point read from a 6-byte record of x, y and
 * speed.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.core.state.ScriptCameraMoveState;

import java.io.DataInputStream;

public class CameraMoveToPointAddin extends AbstractConduct
{
	private short destX;
	private short destY;
	private short moveSpeed;

	public void read(DataInputStream dis) throws Exception
	{
		this.destX = dis.readShort();
		this.destY = dis.readShort();
		this.moveSpeed = dis.readShort();
	}

	public byte runConduct(ScriptHolder holder)
	{
		// state 3: script camera move
		ScriptCameraMoveState state = (ScriptCameraMoveState)JsGameEngine.getInstance()
				.getState(GameEngine.STATE_SCRIPT_CAMERA_MOVE);

		// The move information is set before setState, so the state already holds its target when
		// the engine switches to it.
		state.setMoveInformation(this.destX, this.destY, this.moveSpeed);

		JsGameEngine.getInstance().setState(GameEngine.STATE_SCRIPT_CAMERA_MOVE);
		// Returns RC_EXECUTING_CURRENT_SCRIPT, as the other state-switching conducts here do.
		return RC_EXECUTING_CURRENT_SCRIPT;
	}

	public String toString()
	{
		return super.toString();
	}
}
