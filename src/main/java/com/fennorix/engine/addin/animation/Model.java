/*
 * Gives animation model objects a settable reference to the AnimationProject that owns them.
 */
package com.fennorix.engine.addin.animation;

import com.fennorix.CIL.system.IDisposable;

public abstract class Model implements IDisposable{
	private AnimationProject animationProject;

	public AnimationProject getAnimationProject() {
		return animationProject;
	}

	public void setAnimationProject(AnimationProject animationProject) {
		this.animationProject = animationProject;
	}
}
