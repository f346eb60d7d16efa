/*
 * Pairs a watched target, fixed at construction, with the action and frame that are filled in
 * later through setters. The target is an action, where null matches any action, plus a frame
 * flag.
 */
package com.fennorix.framework.components;

import com.fennorix.engine.addin.animation.Action;
import com.fennorix.engine.addin.animation.Frame;

/**
 * 动画帧标记事件参数
 * 检查的动作(null为任意动作)与帧标记, 以及触发时的动作与帧
 */
public class FrameFlagCheckedEventArgs extends EventArgs {
	/**
	 * addArgs compares this by reference, so two distinct Action objects never count as the same
	 * entry.
	 */
	private Action frameFlagCheckedAction;
	private short frameFlag;
	private Action action;
	private Frame frame;

	public FrameFlagCheckedEventArgs(Action frameFlagCheckedAction, short frameFlag) {
		this.frameFlagCheckedAction = frameFlagCheckedAction;
		this.frameFlag = frameFlag;
	}

	public Action getFrameFlagCheckedAction() {
		return frameFlagCheckedAction;
	}

	public short getFrameFlag() {
		return frameFlag;
	}

	public Action getAction() {
		return action;
	}

	public void setAction(Action action) {
		this.action = action;
	}

	public Frame getFrame() {
		return frame;
	}

	public void setFrame(Frame frame) {
		this.frame = frame;
	}
}
