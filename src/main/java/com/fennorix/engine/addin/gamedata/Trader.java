/*
 * Reads a trader's name and description text ids, a discount byte, a reserved short, and three
 * byte-counted lists of skill, goods and equipment ids, in that order. Text is looked up through
 * the engine on each call.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.engine.core.JsGameEngine;

import java.io.DataInputStream;

public final class Trader implements IData {
	private int nameId;
	private int descriptionId;
	private byte discount;
	private short reserve;
	private short[] skillIDs;
	private short[] goodsIDs;
	private short[] equipIDs;

	protected Trader(GameDataAddin gamedataAddin) {
	}

	@Override
	public IData readData(DataInputStream dis) throws Exception {
		nameId = dis.readInt();
		descriptionId = dis.readInt();
		discount = dis.readByte();
		reserve = dis.readShort();
		// Each list count is a signed byte, so a list holds at most 127 ids; a negative count
		// throws NegativeArraySizeException.
		byte length = dis.readByte();
		skillIDs = new short[length];
		for (int i = 0; i < length; i++) {
			skillIDs[i] = dis.readShort();
		}
		length = dis.readByte();
		goodsIDs = new short[length];
		for (int i = 0; i < length; i++) {
			goodsIDs[i] = dis.readShort();
		}
		length = dis.readByte();
		equipIDs = new short[length];
		for (int i = 0; i < length; i++) {
			equipIDs[i] = dis.readShort();
		}
		return this;
	}
	public String getName(){
		return JsGameEngine.getInstance().getText(nameId);
	}
	public String getDescription(){
		return JsGameEngine.getInstance().getText(descriptionId);
	}
	/**
	 * Returns the raw signed byte from the stream with no scaling applied.
	 */
	public byte getDiscount(){
		return discount;
	}
	public short getReserve(){
		return reserve;
	}

	public short[] getSkillIDs() {
		return skillIDs;
	}

	public short[] getGoodsIDs() {
		return goodsIDs;
	}

	public short[] getEquipIDs() {
		return equipIDs;
	}

	@Override
	public void dispose() {
		skillIDs = null;
		goodsIDs = null;
		equipIDs = null;
	}
}
