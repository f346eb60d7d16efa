// Stand-in for the host platform: the Android shell's sound and music players.
// There is no audio device here: a player only keeps its play/stop/loop state, and the volume is kept for all.
package com.fennorix.platform.device;

import com.fennorix.CIL.device.IPlayer;

/**
 * 多媒体播放器（无声：只记录播放状态）
 */
public class DevicePlayer implements IPlayer {
	/** 全部播放器的音量 */
	private static int allVolume = 100;

	private int loopCount = 1;
	private boolean playing;
	private boolean closed;

	private DevicePlayer() {
	}

	/**
	 * 创建音效播放器
	 * @param path 音效文件路径
	 */
	public static IPlayer createSound(StringBuilder path) {
		return new DevicePlayer();
	}

	/**
	 * 创建音乐播放器
	 * @param path 音乐文件路径
	 */
	public static IPlayer createMusic(StringBuilder path) {
		return new DevicePlayer();
	}

	/**
	 * 设置全部播放器的音量
	 */
	public static void setAllVolume(int volume) {
		allVolume = volume;
	}

	@Override
	public void setLoopCount(int count) {
		loopCount = count;
	}

	@Override
	public void start() {
		if (!closed) {
			playing = true;
		}
	}

	@Override
	public void stop() {
		playing = false;
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}

	@Override
	public void close() {
		playing = false;
		closed = true;
	}
}
