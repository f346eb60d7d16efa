// Stand-in for the host platform: the Android shell's system services (this machine has no vibrator).
package com.fennorix.platform.device;

/**
 * 设备系统服务
 */
public final class DeviceSystem {
	private DeviceSystem() {
	}

	/**
	 * 震动。这里没有震动器，不做任何事。
	 * @param milliseconds 震动时长（毫秒）
	 */
	public static void vibrator(int milliseconds) {
	}
}
