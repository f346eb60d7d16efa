/*
 * Reads a single modified-UTF-8 string, the media name, and keeps it until disposed.
 */
package com.fennorix.engine.addin.gamedata;

import java.io.DataInputStream;

public final class Media implements IData {
	private String name;

	protected Media(GameDataAddin gamedataAddin) {
	}

	@Override
	public IData readData(DataInputStream dis) throws Exception {
		name = dis.readUTF();
		return this;
	}
	public String getName(){
		return name;
	}

	@Override
	public void dispose() {
		name=null;
	}
}
