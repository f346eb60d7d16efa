/*
 * Keeps a list of every AnimationProject it creates, so that disposing the add-in disposes all of
 * them; on load it notifies its observers, passing itself.
 */
package com.fennorix.engine.addin.animation;

import com.fennorix.CIL.util.Observable;
import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.core.GameEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画插件
 * 动画插件主要负责全局管理动画组件下的所有动画工程
 */
public final class AnimationAddin extends Addin 
{
	private List<AnimationProject> animationProjects = new ArrayList<AnimationProject>();
	
	/**创建动画工程
	 * @param  name 动画工程名
	 * @return 返回一个新建的动画工程对象*/
	public AnimationProject createAnimationProject(String name)
	{
		AnimationProject animationProject = new AnimationProject(name);
		animationProjects.add(animationProject);
		return animationProject;
	}

	public void onLoad(GameEngine engine)
	{
		notifyObservers(this);
	}

	public void dispose()
	{
		for(AnimationProject animationProject : animationProjects)
			animationProject.dispose();
		animationProjects.clear();
		// After dispose the list is null, so createAnimationProject must not be called again.
		animationProjects = null;
	}
	
	public void update(Observable o, Object arg)
	{
	}
}
