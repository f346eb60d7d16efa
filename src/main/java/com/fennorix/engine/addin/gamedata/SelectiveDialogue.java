/*
 * Holds a question text id and a list of option ids read from the stream, plus a selected index
 * that is only set at runtime.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.engine.core.JsGameEngine;

import java.io.DataInputStream;

public final class SelectiveDialogue implements IData {
	private int questionId;
	private int[] optionsId;

	private byte selectedIndex;

	protected SelectiveDialogue(GameDataAddin gamedataAddin) {
	}

	@Override
	public IData readData(DataInputStream dis) throws Exception {
		questionId = dis.readInt();
		// The option count is a signed byte, so a dialogue has at most 127 options.
		byte length = dis.readByte();
		optionsId = new int[length];
		for (int i = 0; i < length; i++) {
			optionsId[i] = dis.readInt();
		}
		return this;
	}

	public String getQuestion() {
		return JsGameEngine.getInstance().getText(questionId);
	}

	public int[] getOptionsId() {
		return optionsId;
	}


	public byte getSelectedIndex(){
		return selectedIndex;
	}
	public void setSelectedIndex(int index){
		// The int is narrowed to a byte, so 200 is stored as -56; indexes must fit in -128..127.
		this.selectedIndex = (byte)index;
	}
	@Override
	public void dispose() {
		optionsId = null;
	}
}
