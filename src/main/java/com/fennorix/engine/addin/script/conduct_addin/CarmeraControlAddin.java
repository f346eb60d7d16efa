/*
 * Script conduct that hands a scene-control request to the engine's ScriptCameraControlState and
 * switches the engine to that state. It passes the holder's scene along with the type, value and
 * frame count read from a 5-byte record.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.SceneControl;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.core.state.ScriptCameraControlState;

import java.io.DataInputStream;

public class CarmeraControlAddin extends AbstractConduct
{
	private byte type;
	private short value;
	private short frameCount;

	public void read(DataInputStream dis) throws Exception
	{
		this.type = dis.readByte();
		this.value = dis.readShort();
		this.frameCount = dis.readShort();
	}

	public byte runConduct(ScriptHolder holder)
	{
		// The scene must be a SceneControl; any other Scene subtype makes this cast throw
		// ClassCastException.
		SceneControl curScene = (SceneControl)((Actor)holder).getScene();

		// state 4: script camera control
		ScriptCameraControlState state = (ScriptCameraControlState)JsGameEngine.getInstance()
				.getState(GameEngine.STATE_SCRIPT_CAMERA_CONTROL);

		state.setSceneControl(curScene, this.type, this.value, this.frameCount);

		// setState follows setSceneControl, so the state is configured before it becomes current.
		JsGameEngine.getInstance().setState(GameEngine.STATE_SCRIPT_CAMERA_CONTROL);
		return RC_EXECUTING_CURRENT_SCRIPT;
	}

	public String toString()
	{
		return super.toString();
	}
}
