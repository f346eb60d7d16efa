/*
 * Holds one path as two parallel coordinate arrays read from a binary stream laid out as an int
 * count followed by that many interleaved pairs of 16-bit x and y values; the getters return the
 * arrays themselves, and dispose drops them.
 */
package com.fennorix.engine.addin.path;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

public class Path implements IInput, IDisposable {
	private short[] xPoints;
	private short[] yPoints;
	
	public Path() {
		// Default Constructor
	}
	
	public void read(DataInputStream dis) throws Exception {
		int count = dis.readInt();
		xPoints = new short[count];
		yPoints = new short[count];
		
		for (int i = 0; i < count; i++) {
			xPoints[i] = dis.readShort();
			yPoints[i] = dis.readShort();
		}
	}
	
	public short[] getXPoints() {
		return xPoints;
	}
	
	public short[] getYPoints() {
		return yPoints;
	}
	
	public void dispose() {
		xPoints = null;
		yPoints = null;
	}
}
