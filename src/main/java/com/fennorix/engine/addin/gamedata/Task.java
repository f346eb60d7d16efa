/*
 * Reads a task's name text id, type byte and description text id. value is not part of the record;
 * it starts at zero and changes only through setValue.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.engine.core.JsGameEngine;

import java.io.DataInputStream;

public final class Task implements IData {
	private int nameId;
	private byte type;
	private int descriptionId;
	private short value;

	protected Task(GameDataAddin gamedataAddin) {
	}

	@Override
	public IData readData(DataInputStream dis) throws Exception {
		nameId = dis.readInt();
		type = dis.readByte();
		descriptionId = dis.readInt();
		return this;
	}
	public String getName(){
		return  JsGameEngine.getInstance().getText(nameId);
	}
	public byte getType() {
		return type;
	}
	public String getDescription(){
		return JsGameEngine.getInstance().getText(descriptionId);
	}
	/**
	 * Runtime state only; readData never touches it.
	 */
	public short getValue() {
		return value;
	}
	public void setValue(short value) {
		this.value = value;
	}
	@Override
	public void dispose() {
	}
}
