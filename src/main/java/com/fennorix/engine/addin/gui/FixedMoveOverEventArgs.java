/*
 * Event data that carries one byte direction value for fixed move-over events.
 */
package com.fennorix.engine.addin.gui;

import com.fennorix.framework.components.EventArgs;

public class FixedMoveOverEventArgs extends EventArgs {
	private byte dir;
	public byte getDirection() {
		return dir;
	}
	public void setDirection(byte dir) {
		this.dir = dir;
	}
}
