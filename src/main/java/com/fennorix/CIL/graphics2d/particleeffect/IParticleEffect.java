/*
 * Describes a particle effect drawn by the platform and attached to a binding object. A caller
 * starts it and then calls paint each frame to draw and advance it, polling isComplete. The
 * CompleteListener reports the end of a play, and needRestart decides whether playback begins
 * again.
 */
package com.fennorix.CIL.graphics2d.particleeffect;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.system.IDisposable;

/**
 * 粒子特效(由平台实现)。一次播放从start()开始，播完后isComplete()为true。
 */
public interface IParticleEffect extends IDisposable {
	/**
	 * 特效播放完毕的监听器
	 */
	public interface CompleteListener {
		/**
		 * @param sender 特效绑定的对象
		 * @param effect 播放完毕的特效
		 */
		public void complete(IParticleEffectBindingObject sender, IParticleEffect effect);
	}

	/** 从头开始播放 */
	public void start();

	/** 回到初始状态(未播放的第0帧) */
	public void reset();

	/** 关闭特效(从绑定对象上移除时调用)，之后可被缓存重用 */
	public void close();

	/** 是否正在使用中(已start且未close) */
	public boolean isAlive();

	/** 本次播放是否已结束 */
	public boolean isComplete();

	/** 描画并推进一帧 */
	public void paint(IGraphics graphics);

	/** 设置位置(相对绑定对象的偏移；stayInPlace时为绝对位置) */
	public void setPosition(int x, int y);

	public void setListener(CompleteListener listener);

	public CompleteListener getListener();

	/**
	 * This object is passed as the sender to CompleteListener.complete.
	 */
	public void setBindingObject(IParticleEffectBindingObject bindingObject);

	/** 播放完毕后是否重新开始 */
	public void setNeedRestart(boolean needRestart);

	public boolean needRestart();

	/** 是否停留在开始的位置(不跟随绑定对象) */
	public void setStayInPlace(boolean stayInPlace);
}
