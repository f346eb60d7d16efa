package com.fennorix.CIL.entry;

/**
 * 通用回调监听器
 */
public interface CallbackListener {
	/**
	 * 回调
	 * @param obj 回调结果
	 */
	public void callback(Object obj);
}
