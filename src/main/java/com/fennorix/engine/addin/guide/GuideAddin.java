/*
 * Guide runtime. onLoad reads all guide groups from the guide binary resource and restores
 * completed ones through GuideStorage. update must supply the UIAddin and JavaScriptAddin first,
 * because group loading and condition creation use them. Each execute picks the first guide whose
 * condition passes, and paint draws it over its form until it completes.
 */
package com.fennorix.engine.addin.guide;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.util.Observable;
import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.addin.animation.AnimationPlayer;
import com.fennorix.engine.addin.gui.Form;
import com.fennorix.engine.addin.gui.UIAddin;
import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.engine.addin.javascript.adapter.JsGuideCondition;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.platform.device.ResourceMaster;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuideAddin extends Addin {
	
	private UIAddin uiAddin;
	private JavaScriptAddin jsAddin;
	
	/**
	 * -1 while no guide has been found.
	 */
	private int availableGuideGroupId = -1;
	private Guide availableGuide;
	
	private GuideStorage guideStorage;
	private List<GuideGroup> guideGroups;
	private HashMap<String, GuideCondition> guideConditions;
	
	private AnimationPlayer animationPlayer;
	
	
	/**
	 * One condition per name, shared by all guides that use that name.
	 */
	public GuideCondition createGuideCondition(String name) {
		GuideCondition condition = guideConditions.get(name);
		
		if (condition == null) {
			condition = new JsGuideCondition(jsAddin, name);
			guideConditions.put(name, condition);
		}
		
		return condition;
	}
	
	/**
	 * Groups are scanned in load order, skipping completed ones, then each form. The first
	 * matching guide wins and ends the search. Nothing happens when no groups were loaded.
	 */
	public void execute() {
		if (guideGroups != null) {
			List<Form> forms = uiAddin.getForms();
			
			for (int i = 0; i < guideGroups.size(); i++) {
				GuideGroup guideGroup = guideGroups.get(i);
				if (guideGroup.isComplete()) continue;
				
				for (Form f : forms) {
					Guide guide = guideGroup.getAvailableGuide(f, i);
					
					if (guide != null) {
						availableGuide = guide;
						availableGuideGroupId = i;
						
						animationPlayer.resetAsc();
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Draws only on the form the guide activated on. A completed guide is replaced by its group's
	 * next guide on the same form, which may be null until that guide's condition passes.
	 */
	public void paint(IGraphics g, Form pForm) {
		if (availableGuide != null && pForm == availableGuide.getAvailableForm()) {
			if (availableGuide.isComplete()) {
				availableGuide = availableGuide.getParent().getAvailableGuide(pForm, availableGuideGroupId);
				animationPlayer.resetAsc();
			}
			else {
				availableGuide.paint(g, animationPlayer);
			}
		}
	}
	
	public void print() {
		
	}
	
	public UIAddin getUIAddin() {
		return uiAddin;
	}
	
	/**
	 * Called by a group when it reaches its end, and written to storage at once.
	 */
	public void saveGuideGroup(GuideGroup guideGroup) {
		guideStorage.add(guideGroup.getUniqueID());
	}

	@Override
	public void onLoad(GameEngine gameEngine) {
		try {
			String guidebinPath = ResourceMaster.getFile_guidebin(new StringBuilder()).toString();
			InputStream is = ResourceMaster.getResourceAsStream(guidebinPath);
			DataInputStream in = new DataInputStream(is);
			
			// Stream: int group count, then per group an int unique id followed by the group's
			// guides. A count of 0 or less leaves all collections null.
			int guideGroupCount = in.readInt();
			if (guideGroupCount > 0) {
				guideGroups = new ArrayList<>();
				guideConditions = new HashMap<>();
				animationPlayer = new AnimationPlayer(uiAddin.getAnimationProject());
				
				for (int i = 0; i < guideGroupCount; i++) {
					int uniqueID = in.readInt();
					GuideGroup guideGroup = new GuideGroup(this, uniqueID);
					guideGroup.read(in);
					
					guideGroups.add(guideGroup);
				}
				
				guideStorage = new GuideStorage(guideGroups);
			}
			
			in.close();
			in = null;
			is.close();
			is = null;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// Observers are notified even when reading failed.
		super.notifyObservers(this);
	}
	
	public void update(Observable observable, Object obj) {
		if (obj instanceof UIAddin) 			uiAddin = (UIAddin)obj;
		else if (obj instanceof JavaScriptAddin)	jsAddin = (JavaScriptAddin)obj;
	}


	@Override
	public void dispose() {
		uiAddin = null;
		jsAddin = null;
		availableGuide = null;
		
		availableGuideGroupId = -1;
		
		if (guideStorage != null) {
			guideStorage.dispose();
			guideStorage = null;
		}
		if (guideGroups != null) {
			guideGroups.clear();
			guideGroups = null;
		}
		if (guideConditions != null) {
			guideConditions.clear();
			guideConditions = null;
		}
		if (animationPlayer != null) {
			animationPlayer.dispose();
			animationPlayer = null;
		}
	}
}
