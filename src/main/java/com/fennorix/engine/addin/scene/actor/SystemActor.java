/*
 * An abstract actor that can never be attacked: checkCanbeAttacked is final and returns false,
 * clone yields null, reset does nothing, and the save info holds only the default base entry.
 */
package com.fennorix.engine.addin.scene.actor;

import com.fennorix.engine.addin.scene.SceneAddin;

public abstract class SystemActor extends Actor {

	public SystemActor(SceneAddin scene) {
		super(scene);
	}
	
	@Override
	public Object clone() {
		return null;
	}
	
	@Override
	public void reset(Actor caster) {
		
	}
	
	@Override
	public byte[][] getSaveInfo() {
		return new byte[][] { DEFAULT_SAVE_INFO_BASEINFO, null, new byte[0], new byte[0] };
	}
	
	@Override
	public final boolean checkCanbeAttacked(Actor attacker, byte beattackType) {
		return false;
	}
	

}
