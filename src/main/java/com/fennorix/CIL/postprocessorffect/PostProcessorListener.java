package com.fennorix.CIL.postprocessorffect;

/**
 * 后期处理器的监听器
 */
public interface PostProcessorListener {
	/** 最后一个效果渲染到屏幕之前调用 */
	public void beforeRenderToScreen();
}
