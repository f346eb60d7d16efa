/*
 * Animation player for the UI that records which action to play and how many times to loop. It
 * also records whether to remove itself when playback ends and which handler to notify.
 */
package com.fennorix.framework.components;

import com.fennorix.engine.addin.animation.AnimationPlayer;
import com.fennorix.engine.addin.animation.AnimationProject;

/**
 * 界面动画播放器: 播放的动作ID与循环次数
 * loopCount: <0 无限循环, 0 停在最后一帧, >0 播放loopCount次后停在最后一帧(loopIndex为剩余次数)
 */
public class UIPainterPlayer extends AnimationPlayer {
	/** 剩余播放次数 */
	public int loopIndex;
	private short actionId;
	/**
	 * The default of -1 means the animation loops forever until setLoopCount is called.
	 */
	private int loopCount = -1;
	private boolean removeWhenPlayOvered;
	private EventHandler eventHandler;

	public UIPainterPlayer(AnimationProject animationProject) {
		super(animationProject);
	}

	public short getActionId() {
		return actionId;
	}

	public void setActionId(short actionId) {
		this.actionId = actionId;
	}

	public int getLoopCount() {
		return loopCount;
	}

	/**
	 * 设置循环次数
	 * @param isRemove 播放完毕后是否移除
	 * @param eventHandler 每次播放完毕时的事件处理者
	 */
	public void setLoopCount(int loopCount, boolean isRemove, EventHandler eventHandler) {
		this.loopCount = loopCount;
		// loopIndex restarts from the full count, so each call to setLoopCount begins a new
		// countdown of remaining plays.
		this.loopIndex = loopCount;
		this.removeWhenPlayOvered = isRemove;
		this.eventHandler = eventHandler;
	}

	public EventHandler getEventHandler() {
		return eventHandler;
	}

	public boolean isRemoveWhenPlayOvered() {
		return removeWhenPlayOvered;
	}

	@Override
	public void dispose() {
		// The base class is disposed first, and then the handler reference is released.
		super.dispose();
		eventHandler = null;
	}
}
