/*
 * Reads every path group from the path binary resource during onLoad and then serves each group's
 * paths by index. The resource starts with an int group count, and each group follows in turn in
 * the layout that PathGroup reads.
 */
package com.fennorix.engine.addin.path;

import com.fennorix.CIL.util.Observable;
import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.platform.device.ResourceMaster;

import java.io.DataInputStream;
import java.io.InputStream;

public class PathAddin extends Addin {
	private PathGroup[] pathGroups;
	
	/**
	 * The group id is used directly as an array index, so it must be between 0 and the group count
	 * minus 1.
	 */
	public Path[] getPaths(int pathGroupId) {
		return pathGroups[pathGroupId].getPaths();
	}
	
	public void onLoad(GameEngine engine) {
		StringBuilder sb = ResourceMaster.getFile_pathbin(new StringBuilder());
		String fileName = sb.toString();
		sb = null;
		
		DataInputStream dis = null;
		InputStream inputStream = null;
		try {
			inputStream = ResourceMaster.getResourceAsStream(fileName);
			dis = new DataInputStream(inputStream);
			
			int count = dis.readInt();
			pathGroups = new PathGroup[count];
			for (int i = 0; i < count; i++) {
				pathGroups[i] = new PathGroup();
				pathGroups[i].read(dis);
			}
			dis.close();
			dis = null;
			
			inputStream.close();
			inputStream = null;
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		super.notifyObservers(this);
	}
	
	public void dispose() {
		for (int i = 0; i < pathGroups.length; i++) {
			pathGroups[i].dispose();
			pathGroups[i] = null;
		}
		pathGroups = null;
	}
	
	public void update(Observable o, Object arg) {}
}
