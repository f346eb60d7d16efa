/*
 * Script conduct that copies five camera auto-move settings from its record into static Map
 * setters. The values therefore apply to the map camera as a whole rather than to the holder.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.map.Map;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

public class CameraAutoMoveAddin extends AbstractConduct
{
	/**
	 * The -1 default lasts only until read replaces it with the stream's first byte.
	 */
	private byte cameraMoveDir = -1;
	private short cameraMoveSpeed;
	private short cameraMoveRate;
	private short cameraAcc;
	private short cameraAccRate;

	/**
	 * The record is one byte and four shorts, 9 bytes in all.
	 */
	public void read(DataInputStream dis) throws Exception
	{
		this.cameraMoveDir = dis.readByte();
		this.cameraMoveSpeed = dis.readShort();
		this.cameraMoveRate = dis.readShort();
		this.cameraAcc = dis.readShort();
		this.cameraAccRate = dis.readShort();
	}

	public byte runConduct(ScriptHolder scriptHolder)
	{
		Map.setCameraMoveDir(this.cameraMoveDir);
		Map.setCameraMoveSpeed(this.cameraMoveSpeed);
		Map.setCameraMoveRate(this.cameraMoveRate);
		Map.setCameraAcc(this.cameraAcc);
		Map.setCameraAccRate(this.cameraAccRate);

		return RC_EXECUTING_NEXT_SCRIPT;
	}

	public String toString()
	{
		return super.toString();
	}
}
