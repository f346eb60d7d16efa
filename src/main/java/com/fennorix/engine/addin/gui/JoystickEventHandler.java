package com.fennorix.engine.addin.gui;

import com.fennorix.framework.system.Delegate;

public abstract class JoystickEventHandler implements Delegate {

	public JoystickEventHandler() {
	}
	
	public abstract void onDirectionChanged(Object sender, JoystickEventArgs e);

	public void delegate(Object... args) {
		Object e = (Object)args[0];
		JoystickEventArgs mouseEventArgs = (JoystickEventArgs)args[1];
		onDirectionChanged(e, mouseEventArgs);
	}
}
