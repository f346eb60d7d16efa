/*
 * Adapts the generic delegate call to a typed handler: args[0] is the source and args[1] is cast
 * to the event args.
 */
package com.fennorix.engine.addin.gui;

import com.fennorix.framework.system.Delegate;

public abstract class ThemeStateChangedEventHandler implements Delegate
{
	public abstract void onEvent(Object source, ThemeStateChangedEventArgs e);
	
	public void delegate(Object... args)
	{
		ThemeStateChangedEventArgs e = (ThemeStateChangedEventArgs)args[1];
		onEvent(args[0], e);
	}
}
