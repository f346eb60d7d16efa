/*
 * Script conduct that gives equipment to the hero returned by Scene.getCurHero(); the script
 * holder is not used as the target.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

public class AddEquipAddin extends AbstractConduct
{
	private short equipmentId;
	private short count;

	public void read(DataInputStream dis) throws Exception
	{
		dis.readShort();// skipped, not used

		this.equipmentId = dis.readShort();
		this.count = dis.readShort();

	}

	public byte runConduct(ScriptHolder scriptHolder)
	{
		// count is passed as read, so a negative short reaches addEquipment unchanged.
		Scene.getCurHero().addEquipment(equipmentId, count);

		return RC_EXECUTING_NEXT_SCRIPT;
	}

	public String toString()
	{
		return super.toString();
	}
}
