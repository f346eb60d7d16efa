package com.fennorix.engine.addin.guide;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.gui.Form;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideGroup implements IInput, IDisposable {

	private short id;
	private int uniqueID;
	private GuideAddin guideAddin;
	private List<Guide> guides;
	
	public GuideGroup(GuideAddin guideAddin, int uniqueID) {
		this.uniqueID = uniqueID;
		this.guideAddin = guideAddin;
		this.guides = new ArrayList<Guide>();
	}

	public Guide getAvailableGuide(Form pForm, int idx0) {
		if (id == guides.size()) return null;
		
		Guide guide = guides.get(id);
		if (guide != null && guide.checkCondition(pForm, idx0, id)) return guide;
		
		return null;
	}
	
	public short getId() {
		return id;
	}
	
	public void gotoNext() {
		id++;
		if (isComplete()) guideAddin.saveGuideGroup(this);
	}
	
	public boolean isComplete() {
		return id == guides.size();
	}
	
	public void complete() {
		id = (short)guides.size();
	}
	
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
