/*
 * Ordered guides shown one at a time. curGuideIndex marks the current one and advances through
 * gotoNext when that guide is clicked. It equals guides.size() once the group is complete, and
 * complete() jumps there for groups restored as done.
 */
package com.fennorix.engine.addin.guide;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.gui.Form;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideGroup implements IInput, IDisposable {

	private short curGuideIndex;
	private int uniqueID;
	private GuideAddin guideAddin;
	private List<Guide> guides;
	
	public GuideGroup(GuideAddin guideAddin, int uniqueID) {
		this.uniqueID = uniqueID;
		this.guideAddin = guideAddin;
		this.guides = new ArrayList<Guide>();
	}

	/**
	 * Only the current guide is checked, and null is returned once every guide is done.
	 */
	public Guide getAvailableGuide(Form pForm, int guideGroupIndex) {
		if (curGuideIndex == guides.size()) return null;
		
		Guide guide = guides.get(curGuideIndex);
		if (guide != null && guide.checkCondition(pForm, guideGroupIndex, curGuideIndex)) return guide;
		
		return null;
	}
	
	public short getId() {
		return curGuideIndex;
	}
	
	/**
	 * With 3 guides, going from 2 to 3 reaches the size and saves the group once.
	 */
	public void gotoNext() {
		curGuideIndex++;
		if (isComplete()) guideAddin.saveGuideGroup(this);
	}
	
	public boolean isComplete() {
		return curGuideIndex == guides.size();
	}
	
	public void complete() {
		curGuideIndex = (short)guides.size();
	}
	
	/**
	 * Matches by unique id; this overload does not replace Object.equals.
	 */
	public boolean equals(int uniqueID) {
		return this.uniqueID == uniqueID;
	}
	
	public int getUniqueID() {
		return uniqueID;
	}

	@Override
	public void dispose() {	
		for (Guide guide : guides) {
			guide.dispose();
		}
		guides.clear();
		guides = null;
		guideAddin = null;
	}

	@Override
	public void read(DataInputStream in) throws Exception {
		int guidesCount = in.readInt();
		
		for (int i = 0; i < guidesCount; i++) {
			Guide guide = new Guide(guideAddin, this);
			guide.read(in);
			
			guides.add(guide);
		}
	}
}
