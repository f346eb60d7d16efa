/*
 * Contract for disposable game-data records that fill themselves in from a binary stream.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.CIL.system.IDisposable;

import java.io.DataInputStream;

public interface IData extends IDisposable{
	public IData readData(DataInputStream dis) throws Exception;
}
