package com.fennorix.CIL.device;

/**
 * 设备多媒体（音效、音乐）播放器
 */
public interface IPlayer {
	/**
	 * 设置播放次数
	 * @param count 播放次数，-1 为无限循环
	 */
	public void setLoopCount(int count);

	/** 开始播放 */
	public void start();

	/** 停止播放 */
	public void stop();

	/** @return 是否正在播放 */
	public boolean isPlaying();

	/** 关闭播放器，释放资源 */
	public void close();
}
