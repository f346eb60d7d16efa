/*
 * Reads one recipe: a short-counted list of PartsElement entries, then an int money amount and
 * three reserved ints. dispose clears all of them.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

public class Parts implements IInput,IDisposable{
	private int money;
	/**
	 * Fixed at three slots; read fills exactly this many ints after money.
	 */
	private int[] reserveValues = new int[3];
	private PartsElement[] partsElements;
	@Override
	public void read(DataInputStream dis) throws Exception {
		short length  = dis.readShort();
		partsElements = new PartsElement[length];
		for (int i = 0; i < length; i++) {
			partsElements[i] = new PartsElement();
			partsElements[i].read(dis);
		}
		money = dis.readInt();
		for(int i=0;i<reserveValues.length;i++){
			reserveValues[i] = dis.readInt();
		}
	}
	public int getMoney(){
		return money;
	}
	public int[] getReserveValues(){
		return reserveValues;
	}
	public PartsElement[] getPartsElements(){
		return partsElements;
	}
	@Override
	public void dispose() {
		// Expects read to have run, since partsElements is null before that.
		for(int i=0;i<partsElements.length;i++){
			partsElements[i]=null;
		}
		partsElements=null;
		reserveValues=null;
	}
}
