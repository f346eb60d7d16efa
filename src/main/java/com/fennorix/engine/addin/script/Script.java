/*
 * Holds one script as an ordered array of units read from a binary stream: a short count, then
 * each unit's encoded data in turn. Disposal disposes every unit and drops the array.
 */
package com.fennorix.engine.addin.script;

import com.fennorix.CIL.system.IDisposable;

import java.io.DataInputStream;

public final class Script implements IDisposable {
	
	private ScriptAddin scriptAddin;
	private ScriptUnit[] scriptUnits;
	
	protected Script(ScriptAddin ScriptAddin) {
    this.scriptAddin = ScriptAddin;
  }
	
	public ScriptUnit[] getScriptUnits() {
		return scriptUnits;
	}

	/**
	 * Reading is strictly sequential, so each unit must consume exactly its own bytes for the next
	 * one to start in the right place.
	 */
	protected Script read(DataInputStream dataInputStream) throws Exception {
	  short scriptUnitCount = dataInputStream.readShort();
	  this.scriptUnits = new ScriptUnit[scriptUnitCount];
	  for (int i = 0; i < scriptUnitCount; i++) {
	    scriptUnits[i] = new ScriptUnit(scriptAddin);
	    scriptUnits[i].read(dataInputStream);
	  }
	  return this;
  }

	@Override
	public void dispose() {
		if (scriptUnits != null) {
			for (int i = 0; i < scriptUnits.length; i++) {
				if (scriptUnits[i] != null) {
					scriptUnits[i].dispose();
					scriptUnits[i] = null;
				}
			}
			scriptUnits = null;
		}
		
	}
}
