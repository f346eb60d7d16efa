/*
 * Add-in that fronts an AnimationProject held by subclasses: it looks up animations and their
 * actions by index, and loads or disposes animations by id through that project.
 */
package com.fennorix.engine.addin;

import com.fennorix.engine.addin.animation.Animation;
import com.fennorix.engine.addin.animation.AnimationProject;

public abstract class AnimationProjectAddin extends com.fennorix.engine.addin.Addin {
	
	protected AnimationProject animationProject;
	
	public AnimationProject getAnimationProject() {
		return animationProject;
	}

	/**
	 * Indexes the project's animation array directly, so an index outside the array throws, and a
	 * slot can hold null.
	 */
	public Animation getAnimation(int index) {
		return this.animationProject.getAnimations()[index];
	}

	public Object getAction(int animationIndex, int actionIndex) {
		return this.getAnimation(animationIndex).getAction(actionIndex);
	}

	/**
	 * 
	 * <p>Description:加载动画</p> 
	 * @param animationId
	 */
	public abstract boolean loadAnimation(short animationId);
	
	/**
	 * 
	 * <p>Description:从动画数据包中加载动画</p> 
	 * @param fileName
	 * @param animationId
	 */
	public boolean loadAnimation(String fileName, short animationId) {
		// Only a null slot triggers loading; an animation already present returns true without
		// touching the file, and any exception during load becomes false.
		if (this.getAnimation(animationId) == null) {
			try {
				this.animationProject.load(fileName, animationId);
				return true;
			} catch (Exception e) {
				return false;
			}
		} else {
			return true;
		}
	}
	
	public void disposeAnimation(short animationId) {
		this.animationProject.disposeAnimation(animationId);
	}
}
