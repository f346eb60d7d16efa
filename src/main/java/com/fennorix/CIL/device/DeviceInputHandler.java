package com.fennorix.CIL.device;

/**
 * 设备输入框（软键盘）的结果处理器
 */
public interface DeviceInputHandler {
	/**
	 * 输入结束时回调
	 * @param isOk 是否已点确认
	 * @param text 输入内容
	 */
	public void input(boolean isOk, String text);
}
