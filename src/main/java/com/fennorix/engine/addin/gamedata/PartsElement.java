/*
 * A single recipe entry, read as a byte item type, a short item id and an int count, seven bytes
 * in all.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

public class PartsElement implements IInput {
	private byte itemType;
	private short itemID;
	private int itemCount;

	@Override
	public void read(DataInputStream dis) throws Exception {
		itemType = dis.readByte();
		itemID = dis.readShort();
		itemCount = dis.readInt();
	}
	public byte getItemType(){
		return itemType;
	}
	public short getItemID(){
		return itemID;
	}
	public int getItemCount(){
		return itemCount;
	}

}
