/*
 * Reads a terminal that updates one global system variable: on execute it looks up the variable by
 * index in the game data's system variable table and stores GameUtils.calc2 of the operator, the
 * variable's current value and two operands.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.gamedata.IData;
import com.fennorix.engine.addin.gamedata.SystemVariate;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

public class SystemVariateTerminalAddin extends AITerminal implements IInput
{
	private short systemVariateId;
	private byte operate;
	private int value1;
	private int value2;
	
	public SystemVariateTerminalAddin()
	{
	}
	
	public void read(DataInputStream input) throws Exception 
	{
		// Stream layout is a short index, a byte operator, then two int operands, read in that
		// order.
		systemVariateId = input.readShort();
		operate = input.readByte();
		value1 = input.readInt();
		value2 = input.readInt();
	}
	
	public void initialize(Actor owner)
	{
		super.initialize(owner);
	}
	
	public int execute(Actor owner)
	{
		IData[] systemVariates = gamedataAddin.getSystemVariates();
		// When the table is not loaded, the terminal changes nothing; the index is not
		// range-checked, so systemVariateId must lie inside the table.
		if(systemVariates != null)
		{
			SystemVariate systemVariate = (SystemVariate)systemVariates[systemVariateId];
			systemVariate.setValue(GameUtils.calc2(operate, systemVariate.getValue(), value1, value2));
		}
		return 0;
	}
	
	public String toString()
	{
		return super.toString();
	}
}
