/*
 * Adapts a generic Delegate call to a typed callback: delegate takes the sender from args[0] and a
 * JoystickEventArgs from args[1] and hands both to onDirectionChanged.
 */
package com.fennorix.engine.addin.gui;

import com.fennorix.framework.system.Delegate;

public abstract class JoystickEventHandler implements Delegate {

	public JoystickEventHandler() {
	}
	
	public abstract void onDirectionChanged(Object sender, JoystickEventArgs e);

	public void delegate(Object... args) {
		Object sender = args[0];
		JoystickEventArgs eventArgs = (JoystickEventArgs)args[1];
		onDirectionChanged(sender, eventArgs);
	}
}
