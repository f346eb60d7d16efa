/*
 * Reads a terminal from a binary stream and, when its logic runs, overwrites one special-data slot
 * on the given actor with GameUtils.calc2 of the operator code, the slot's current value and two
 * operands.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

public class SpecialDataTerminalAddin extends BindingActorAITerminal implements IInput
{
	private byte specialDataId;
	private byte operate;
	private int value1;
	private int value2;
	
	public SpecialDataTerminalAddin()
	{
	}

	public void read(DataInputStream input) throws Exception 
	{
		// Reads must follow the stream layout: inherited animationId (short), slot id, operator,
		// then two int operands.
		animationId = input.readShort();
		specialDataId = input.readByte();
		operate = input.readByte();
		value1 = input.readInt();
		value2 = input.readInt();
	}
	
	protected void executeLogic(Actor owner, Actor actor)
	{
		actor.setSpecialData(specialDataId, GameUtils.calc2(operate, actor.getSpecialData(specialDataId), value1, value2));
	}
	
	public String toString() 
	{
		return super.toString();
	}

}
