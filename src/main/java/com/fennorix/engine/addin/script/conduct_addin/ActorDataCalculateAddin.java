/*
 * Script conduct that computes a value from two data sources and stores it into a third. read
 * fills three actor/type/id triples plus two operator bytes. runConduct reads the second and third
 * sources through getValue and combines them with Utils.calculate under calculate.
 * GameUtils.setData then applies the result to the first target under operate.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

public class ActorDataCalculateAddin extends AbstractConduct
{
	private short actor1Id;
	private byte dataType1;
	private short data1Id;

	private byte calculate;

	private short actor2Id;
	private byte dataType2;
	private short data2Id;

	private byte operate;

	private short actor3Id;
	private byte dataType3;
	private short data3Id;

	public void read(DataInputStream dis) throws Exception
	{
		this.actor1Id = dis.readShort();

		this.dataType1 = dis.readByte();
		this.data1Id = dis.readShort();

		// The stream carries operate before the second source and calculate after it, which
		// differs from the field declaration order; moving any read shifts every later field.
		this.operate = dis.readByte();

		this.actor2Id = dis.readShort();
		this.dataType2 = dis.readByte();
		this.data2Id = dis.readShort();

		this.calculate = dis.readByte();

		this.actor3Id = dis.readShort();

		this.dataType3 = dis.readByte();
		this.data3Id = dis.readShort();
	}

	public byte runConduct(ScriptHolder scriptHolder)
	{
		Scene curScene = ((Actor)scriptHolder).getScene();

		int value1 = this.getValue(curScene, this.actor2Id, this.dataType2, this.data2Id);
		int value2 = this.getValue(curScene, this.actor3Id, this.dataType3, this.data3Id);

		int result = Utils.calculate(value1, this.calculate, value2);

		// For DATA_TYPE_SV and DATA_TYPE_TASK no actor is looked up and setData receives null, so
		// actor1Id has no effect for those types.
		if (this.dataType1 == Actor.DATA_TYPE_SV || this.dataType1 == Actor.DATA_TYPE_TASK)
		{
			GameUtils.setData(null, this.dataType1, this.data1Id, result, this.operate);
		}
		else
		{
			Actor actor = getActor(curScene, this.actor1Id);

			GameUtils.setData(actor, this.dataType1, this.data1Id, result, this.operate);
		}

		return RC_EXECUTING_NEXT_SCRIPT;
	}

	public String toString()
	{
		return super.toString();
	}
}
