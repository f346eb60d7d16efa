/*
 * Script conduct whose record is two shorts that are consumed from the stream but not stored;
 * running it changes no state and returns RC_EXECUTING_NEXT_SCRIPT.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

public class AddSkillAddin extends AbstractConduct
{
	public void read(DataInputStream dis) throws Exception
	{
		// both fields are read only to advance the stream
		dis.readShort();
		dis.readShort();
	}

	public byte runConduct(ScriptHolder scriptHolder)
	{
		return RC_EXECUTING_NEXT_SCRIPT;
	}

	public String toString()
	{
		return super.toString();
	}
}
