package com.fennorix.framework.components;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.engine.addin.animation.Action;
import com.fennorix.engine.addin.animation.Animation;
import com.fennorix.engine.addin.animation.AnimationProject;

/**
 * 可在界面上绘制的对象(图标, 角色), 由UIPainterPlayer播放其动画
 */
public interface UIPainter {
	/** 绘制所用的动画工程 */
	public AnimationProject getAnimationProject();

	/**
	 * 在界面上绘制一次
	 * @return 绘制的动作, 没有绘制时为null
	 */
	public Action drawOnUI(IGraphics g, UIPainterPlayer player, int x, int y, float scaleX, float scaleY);

	/**
	 * 以动画的某个动作在界面上绘制一次
	 * @return 绘制的动作
	 */
	public Action drawOnUI(IGraphics g, UIPainterPlayer player, Animation animation, int actionIndex, int x, int y, float scaleX, float scaleY);

	/** 是否已释放 */
	public boolean isDisposed();
}
