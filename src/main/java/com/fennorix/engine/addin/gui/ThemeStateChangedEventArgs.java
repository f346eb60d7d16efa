/*
 * Carries a theme state change from the previous state byte to the current one.
 */
package com.fennorix.engine.addin.gui;

import com.fennorix.framework.components.EventArgs;

public class ThemeStateChangedEventArgs extends EventArgs
{
	private byte preState;
	private byte curState;

	public ThemeStateChangedEventArgs() { }
	
	public byte getPreState() { return preState; }
	public void setPreState(byte preState) { this.preState = preState; }
	public byte getCurState() { return curState; }
	public void setCurState(byte curState) { this.curState = curState; }
}
