package com.fennorix.engine.addin.animation;

/**
 * Callbacks for the delay of each new frame and for key frames.
 */
public interface FrameEventHandler {
	/**
	 * 获得现在帧的延时，此方法在每次获取新帧时都会调用
	 * 
	 * @param model
	 *            当前的Frame对象
	 * @return 此帧的延时
	 */
	public int getFrameDelay(Frame model);

	/**
	 * 当遇到关键帧时调用此方法<br>
	 * 
	 * @param model
	 *            当前的Frame对象<br>
	 */
	public void keyFrameLogic(Frame model, boolean isForward);

}
