/*
 * A frame-flag event handler that also owns the list of action and flag pairs to watch. addArgs
 * builds that list without duplicates, and delegate forwards each match to onFrameFlagChecked.
 */
package com.fennorix.framework.components;

import com.fennorix.engine.addin.animation.Action;
import com.fennorix.framework.system.Delegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画帧标记事件处理者
 * argsList: 要检查的(动作, 帧标记), 由Control.frameInfoLogic逐帧检查
 */
public abstract class FrameFlagCheckedEventHandler implements Delegate {
	/**
	 * This list is null until the first addArgs call and becomes null again after dispose.
	 */
	List<FrameFlagCheckedEventArgs> argsList;

	public abstract void onFrameFlagChecked(Object sender, FrameFlagCheckedEventArgs e);

	@Override
	public void delegate(Object... params) {
		onFrameFlagChecked(params[0], (FrameFlagCheckedEventArgs) params[1]);
	}

	/** 添加要检查的动作(null为任意动作)与帧标记, 已有时忽略 */
	void addArgs(Action action, short frameFlag) {
		if (argsList == null) {
			argsList = new ArrayList<FrameFlagCheckedEventArgs>();
		}
		for (int i = 0; i < argsList.size(); i++) {
			FrameFlagCheckedEventArgs args = argsList.get(i);
			// A pair that is already present, matched by action reference and flag value, is not
			// stored a second time.
			if (args.getFrameFlagCheckedAction() == action && args.getFrameFlag() == frameFlag) {
				return;
			}
		}
		argsList.add(new FrameFlagCheckedEventArgs(action, frameFlag));
	}

	/** 丢弃全部检查项(不清空旧列表, 正在遍历它的检查可以安全结束) */
	public void dispose() {
		argsList = null;
	}
}
