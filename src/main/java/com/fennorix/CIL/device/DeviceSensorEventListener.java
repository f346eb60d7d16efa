package com.fennorix.CIL.device;

/**
 * 设备传感器监听器
 */
public interface DeviceSensorEventListener {
	/**
	 * 传感器数值变化时回调
	 * @param sensorType 传感器类型
	 * @param values 传感器数值
	 */
	public void onSensorChanged(int sensorType, float[] values);
}
