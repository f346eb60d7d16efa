/*
 * Reads a terminal that opens a dialog loaded by the name uiIndex plus ".u", then hides or closes
 * the engine's game form depending on type.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.gui.UIAddin;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

public class SwitchUITerminalAddin extends AITerminal implements IInput
{
	private byte type;
	private short uiIndex;
	
	public void read(DataInputStream input) throws Exception 
	{
		type = input.readByte();
		uiIndex = input.readShort();
	}
	
	public void initialize(Actor owner)
	{
		super.initialize(owner);
	}
	
	public int execute(Actor owner)
	{
		UIAddin uiAddin = UIAddin.getInstance();
		// The dialog is shown for every type, before the form is touched; for example, uiIndex 12
		// loads "12.u".
		uiAddin.createDialog(uiIndex + ".u").showDialog();
		JsGameEngine eng = JsGameEngine.getInstance();
		switch(type)
		{
		case 1:
			eng.getGameForm().hide();
			break;
		case 2:
			// Only type 2 returns EXECUTE_FINISH; type 1 and any other value return 0.
			eng.getGameForm().close();
			return EXECUTE_FINISH;
		}
		return 0;
	}
	
	public String toString()
	{
		return super.toString();
	}
}
