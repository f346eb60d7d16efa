/*
 * Routes virtual joystick direction changes to one named script function. The handler passes the
 * sender and JoystickEventArgs.
 */
package com.fennorix.engine.addin.javascript.adapter;

import com.fennorix.engine.addin.gui.JoystickEventArgs;
import com.fennorix.engine.addin.gui.JoystickEventHandler;
import com.fennorix.engine.addin.javascript.JavaScriptAddin;

/**
 * JS虚拟摇杆方向改变事件处理适配类
 */
public class JsJoystickEventHandler extends JoystickEventHandler{
	/**
	 * Set in the constructor; every direction change for this handler calls this single script
	 * function.
	 */
	private String jsMethod;
	private JavaScriptAddin jsAddin;
	
	public JsJoystickEventHandler(JavaScriptAddin jsAddin, String jsMethod) {
		this.jsAddin = jsAddin;
		this.jsMethod = jsMethod;
	}
	@Override
	public void onDirectionChanged(Object sender, JoystickEventArgs e) {
		try {
			// The script receives the joystick sender first and the direction arguments second.
			jsAddin.invokeFunction(jsMethod, sender, e);
		} catch (Exception ex) {
			// Errors are printed so that the joystick's caller is not interrupted.
			ex.printStackTrace();
		}
	}

}
