/*
 * Forwards sensor changes to a named script function, passing the sensor type and its value array.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.CIL.device.DeviceSensorEventListener;
import com.fennorix.engine.addin.javascript.JavaScriptAddin;

/**
 * js传感器监听器适配类
 */
public class JsDeviceSensorEventListener extends JsAdapter implements DeviceSensorEventListener {

	public JsDeviceSensorEventListener(JavaScriptAddin jsAddin, String jsMethod) {
		super(jsAddin, jsMethod);
	}

	@Override
	public void onSensorChanged(int sensorType, float[] values) {
		// The float array goes to the script as one argument, not spread out, because the varargs
		// call has two elements.
		super.invokeFunction(sensorType, values);
	}

}
