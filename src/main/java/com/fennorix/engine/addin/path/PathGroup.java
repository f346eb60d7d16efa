/*
 * Reads one group of paths from a stream: an int count, then that many Paths read one after
 * another from the same stream; dispose releases each path before dropping the array.
 */
package com.fennorix.engine.addin.path;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

public class PathGroup implements IInput, IDisposable {
	private Path[] paths;
	
	public PathGroup() {
		// Default constructor
	}
	
	public Path[] getPaths() {
		return paths;
	}
	
	public void read(DataInputStream dis) throws Exception {
		int count = dis.readInt();
		paths = new Path[count];
		for (int i = 0; i < count; i++) {
			paths[i] = new Path();
			paths[i].read(dis);
		}
	}
	
	public void dispose() {
		for (int i = 0; i < paths.length; i++) {
			paths[i].dispose();
			paths[i] = null;
		}
		paths = null;
	}
}
