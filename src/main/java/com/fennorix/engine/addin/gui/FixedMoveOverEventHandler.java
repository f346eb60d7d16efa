/*
 * Adapts the generic delegate call to a typed handler: the first parameter is the sender and the
 * second is the event data.
 */
package com.fennorix.engine.addin.gui;

import com.fennorix.framework.system.Delegate;

public abstract class FixedMoveOverEventHandler implements Delegate {
	public abstract void onEvent(Object sender, FixedMoveOverEventArgs arg);

	@Override
	public void delegate(Object... params) {
		// The cast throws if the second parameter is not a FixedMoveOverEventArgs.
		final FixedMoveOverEventArgs arg = (FixedMoveOverEventArgs)params[1];
		onEvent(params[0], arg);
	}
}
