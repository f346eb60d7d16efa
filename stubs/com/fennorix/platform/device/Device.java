// Stand-in for the host platform: the Android shell's device information, read from this machine.
package com.fennorix.platform.device;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * 设备信息
 */
public final class Device {
	private Device() {
	}

	/**
	 * @return CPU 最高主频（MHz），无法得知时为 0
	 */
	public static int getCpuMaxMhz() {
		try {
			Path maxFreq = Paths.get("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			if (Files.exists(maxFreq)) {
				// 单位为 kHz
				return (int) (Long.parseLong(Files.readString(maxFreq).trim()) / 1000);
			}
			Path cpuInfo = Paths.get("/proc/cpuinfo");
			if (Files.exists(cpuInfo)) {
				int max = 0;
				for (String line : Files.readAllLines(cpuInfo)) {
					if (line.startsWith("cpu MHz")) {
						int mhz = (int) Double.parseDouble(line.substring(line.indexOf(':') + 1).trim());
						if (mhz > max) {
							max = mhz;
						}
					}
				}
				return max;
			}
		} catch (IOException | RuntimeException e) {
			// 读不到时按未知处理
		}
		return 0;
	}
}
