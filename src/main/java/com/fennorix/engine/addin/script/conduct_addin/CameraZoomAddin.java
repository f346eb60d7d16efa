/*
 * Script conduct that starts a scripted camera zoom centred near an actor. It configures the
 * engine's ScriptCameraZoomState with a screen point, start and end zoom, frame count and type,
 * then switches the engine to that state.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.core.state.ScriptCameraZoomState;

import java.io.DataInputStream;

public class CameraZoomAddin extends AbstractConduct
{
	private short actorId;
	private short offsetX;
	private short offsetY;
	private byte type;
	private byte startZoom;
	private byte endZoom;
	private short frameCount;

	/**
	 * The record is short, short, short, byte, byte, byte, short, 11 bytes in all.
	 */
	public void read(DataInputStream dis) throws Exception
	{
		this.actorId = dis.readShort();
		this.offsetX = dis.readShort();
		this.offsetY = dis.readShort();
		this.type = dis.readByte();
		this.startZoom = dis.readByte();
		this.endZoom = dis.readByte();
		this.frameCount = dis.readShort();
	}

	public byte runConduct(ScriptHolder holder)
	{
		Actor actor = getActor(((Actor)holder).getScene(), this.actorId);

		// state 5: script camera zoom
		ScriptCameraZoomState state = (ScriptCameraZoomState)JsGameEngine.getInstance()
				.getState(GameEngine.STATE_SCRIPT_CAMERA_ZOOM);

		// The centre is the actor's screen position plus the offsets: screen (120, 80) with offset
		// (10, -20) gives (130, 60). type is read first but passed last.
		state.setCameraZoom(actor.getXOnScreen() + this.offsetX, actor.getYOnScreen() + this.offsetY,
				this.startZoom, this.endZoom, this.frameCount, this.type);

		JsGameEngine.getInstance().setState(GameEngine.STATE_SCRIPT_CAMERA_ZOOM);
		return RC_EXECUTING_CURRENT_SCRIPT;
	}

	public String toString()
	{
		return super.toString();
	}
}
