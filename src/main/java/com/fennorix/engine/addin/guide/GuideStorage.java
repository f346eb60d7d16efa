/*
 * Persists the unique ids of completed guide groups in a ".guide" data file. Construction reloads
 * the saved ids and marks matching groups complete, so finished groups are skipped. add appends
 * one id and writes the whole list at once.
 */
package com.fennorix.engine.addin.guide;

import com.fennorix.engine.storage.InternalDataStorageEngine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideStorage extends InternalDataStorageEngine {

	private List<Integer> completedUniqueIDs;
	private List<GuideGroup> guideGroups;
	
	public GuideStorage(List<GuideGroup> guideGroups) {
		this.guideGroups = guideGroups;
		this.completedUniqueIDs = new ArrayList<>();
		
		reloadData();
	}

	/**
	 * Duplicate ids are not filtered out.
	 */
	public void add(int uniqueID) {
		completedUniqueIDs.add(uniqueID);
		writeData();
	}
	
	@Override
	public void reloadData() {
		// Skipped after dispose, when the list is null. The list is cleared before the base
		// reload, and the ids it holds afterwards are applied to the groups.
		if (completedUniqueIDs != null) {
			completedUniqueIDs.clear();
			super.reloadData();
			
			for (int uniqueID : completedUniqueIDs) {
				for (GuideGroup guideGroup : guideGroups) {
					if (guideGroup.equals(uniqueID)) {
						guideGroup.complete();
					}
				}
			}
		}
	}
	
	@Override
	protected String getDataFileExtension() {
		return ".guide";
	}
	
	@Override
	public void read(DataInputStream in) throws Exception {
		int completedUniqueIDsCount = in.readInt();
		for (int i = 0; i < completedUniqueIDsCount; i++) {
			int uniqueID = in.readInt();
			completedUniqueIDs.add(uniqueID);
		}
	}
	
	@Override
	public void write(DataOutputStream out) throws Exception {
		out.writeInt(completedUniqueIDs.size());
		for (int uniqueID : completedUniqueIDs) {
			out.writeInt(uniqueID);
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		
		completedUniqueIDs.clear();
		completedUniqueIDs = null;
		guideGroups = null;
	}
}
