package com.fennorix.CIL.postprocessorffect;

/**
 * 引擎的后期处理，交给平台(Application.setPostProcessing)每帧驱动
 */
public interface IPostProcessing {
	/**
	 * 每帧由平台调用
	 * @param time 程序开始以来经过的秒数
	 */
	public void update(float time);
}
