/*
 * Hands out Java callback objects that forward to named script functions. For network responses,
 * callbacks, charge results, device input and sensor events, each factory method looks up the name
 * in its own map. When the map has no entry, it builds a new adapter bound to the shared
 * JavaScriptAddin. dispose clears and drops all five maps and the addin reference, so no factory
 * method may be called afterwards.
 */
package com.fennorix.engine.addin.javascript;

import com.fennorix.CIL.charge.ChargeCallback;
import com.fennorix.CIL.device.DeviceInputHandler;
import com.fennorix.CIL.device.DeviceSensorEventListener;
import com.fennorix.CIL.entry.CallbackListener;
import com.fennorix.CIL.net.Net;
import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.javascript.adapter.JsCallbackListener;
import com.fennorix.engine.addin.javascript.adapter.JsChargeCallback;
import com.fennorix.engine.addin.javascript.adapter.JsDeviceInputHandler;
import com.fennorix.engine.addin.javascript.adapter.JsDeviceSensorEventListener;
import com.fennorix.engine.addin.javascript.adapter.JsNetResponse;

import java.util.HashMap;

/**
 * js方法管理器
 */
public class JsMethodManager implements IDisposable {
	/**
	 * JavaScript加载器
	 */
	private JavaScriptAddin jsAddin;
	/**
	 * JavaScript方法NetResponse适配器映射表
	 */
	private HashMap<String, Net.NetResponse> netResponseMap;
	/**
	 * JavaScript方法CallbackListener适配器映射表
	 */
	private HashMap<String, CallbackListener> callbackListenerMap;
	/**
	 * JavaScript方法ChargeCallback适配器映射表
	 */
	private HashMap<String, ChargeCallback> chargeCallbackMap;
	/**
	 * JavaScript方法DeviceInputHandler适配器映射表
	 */
	private HashMap<String, DeviceInputHandler> deviceInputHandlerMap;
	/**
	 * JavaScript方法DeviceSensorEventListener适配器映射表
	 */
	private HashMap<String, DeviceSensorEventListener> deviceSensorEventListenerMap;

	public JsMethodManager(JavaScriptAddin jsAddin) {
		// The addin is stored as given; a null here only fails later, when an adapter tries to
		// invoke its function.
		this.jsAddin = jsAddin;
		netResponseMap = new HashMap<String, Net.NetResponse>();
		callbackListenerMap = new HashMap<String, CallbackListener>();
		chargeCallbackMap = new HashMap<String, ChargeCallback>();
		deviceInputHandlerMap = new HashMap<String, DeviceInputHandler>();
		deviceSensorEventListenerMap = new HashMap<String, DeviceSensorEventListener>();
	}

	/**
	 * 创建回调监听器适配类对象
	 * @param jsMethod JavaScript回调方法名
	 * @return 回调监听器适配类对象
	 */
	public CallbackListener createCallbackListener(String jsMethod) {
		// A map hit is returned as is; on a miss the new listener is returned to the caller
		// without being put into the map.
		CallbackListener callbackListener = callbackListenerMap.get(jsMethod);
		if (callbackListener == null) {
			// The listener will call the script function named jsMethod with the single object
			// passed to callback.
			callbackListener = new JsCallbackListener(jsAddin, jsMethod);
		}
		return callbackListener;
	}

	/**
	 * 创建网络响应适配器类对象
	 * @param jsMethod JavaScript回调方法名
	 * @return 网络响应适配器类对象
	 */
	public Net.NetResponse createNetResponse(String jsMethod) {
		// Lookup and fallback follow the same steps as createCallbackListener, against the
		// network-response map.
		Net.NetResponse netResponse = netResponseMap.get(jsMethod);
		if (netResponse == null) {
			// The adapter passes the result code and response text to the script function.
			netResponse = new JsNetResponse(jsAddin, jsMethod);
		}
		return netResponse;
	}

	/**
	 * 创建计费回调函数适配器类对象
	 * @param jsMethod JavaScript回调方法名
	 * @return 计费回调函数适配器类对象
	 */
	public ChargeCallback createChargeCallback(String jsMethod) {
		// On a miss, the adapter built here calls the script with result, starCoin and response,
		// and then resets MultiKeys.
		ChargeCallback chargeCallback = chargeCallbackMap.get(jsMethod);
		if (chargeCallback == null) {
			chargeCallback = new JsChargeCallback(jsAddin, jsMethod);
		}
		return chargeCallback;
	}

	/**
	 * 创建设备输入事件处理适配器类对象
	 * @param jsMethod JavaScript回调方法名
	 * @return 设备输入事件处理适配器类对象
	 */
	public DeviceInputHandler createDeviceInputHandler(String jsMethod) {
		// Same lookup and fallback as the other factories; the adapter forwards isOk and the
		// entered text.
		DeviceInputHandler deviceInputHandler = deviceInputHandlerMap.get(jsMethod);
		if (deviceInputHandler == null) {
			deviceInputHandler = new JsDeviceInputHandler(jsAddin, jsMethod);
		}
		return deviceInputHandler;
	}

	/**
	 * 创建设备传感器事件监听器适配器类对象
	 * @param jsMethod JavaScript回调方法名
	 * @return 设备传感器事件监听器适配器类对象
	 */
	public DeviceSensorEventListener createDeviceSensorEventListener(String jsMethod) {
		// The sensor adapter passes the sensor type and the raw values array to the script.
		DeviceSensorEventListener deviceSensorEventListener = deviceSensorEventListenerMap.get(jsMethod);
		if (deviceSensorEventListener == null) {
			deviceSensorEventListener = new JsDeviceSensorEventListener(jsAddin, jsMethod);
		}
		return deviceSensorEventListener;
	}

	@Override
	public void dispose() {
		// Each map is cleared before its field is nulled, which drops the adapters it held. After
		// this, any create call throws NullPointerException.
		jsAddin = null;
		netResponseMap.clear();
		netResponseMap = null;
		callbackListenerMap.clear();
		callbackListenerMap = null;
		chargeCallbackMap.clear();
		chargeCallbackMap = null;
		deviceInputHandlerMap.clear();
		deviceInputHandlerMap = null;
		deviceSensorEventListenerMap.clear();
		deviceSensorEventListenerMap = null;
	}

}
