/*
 * Shared base for conditions and conducts: it keeps the holder a script object belongs to, maps
 * actor ids through the script addin's replacement table, and reads the numeric values scripts
 * work with. getValue picks the data source by type code: actor data goes through the replaced
 * actor id, while system variables, tasks and goods come from the game data addin.
 */
package com.fennorix.engine.addin.script;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.gamedata.GameDataAddin;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.io.IInput;

public abstract class ScriptBase implements IInput ,IDisposable {

	/**
	 * Both addins are taken from the engine singleton once, when the object is constructed.
	 */
	private ScriptAddin scriptAddin = JsGameEngine.getInstance().getScriptAddin();
	protected GameDataAddin gamedataAddin = JsGameEngine.getInstance().getGameDataAddin(); 
  private ScriptHolder holder;
  
  public ScriptHolder getHolder() {
    return holder;
  }

  public void setHolder(ScriptHolder holder) {
    this.holder = holder;
  }
  
  @Override
	public void dispose() {
  	
	}
  
  protected int getActorId(int actorId) {
  	return scriptAddin.getReplaceActorID(actorId);
  }
  
  protected Actor getActor(Scene scene, int actorId) {
  	return scene.getActor(scriptAddin.getReplaceActorID(actorId));
  }
  
  public int getValue(Scene scene, short actorID, byte type, short id) {
  	switch (type) {
	  	// actor data
	  	case Actor.DATA_TYPE_BASEINFO:
			case Actor.DATA_TYPE_PROPERTY:
			case Actor.DATA_TYPE_CUSTOMDATA:
			case Actor.DATA_TYPE_SPECIALDATA:
			case Actor.DATA_TYPE_UNIFIED_CUSTOMDATA:
				 return getActor(scene, actorID).getData(type, id);
			// system variate
			case Actor.DATA_TYPE_SV:
				return gamedataAddin.getSystemVariate(id).getValue(); 
			// task value
			case Actor.DATA_TYPE_TASK:
				return gamedataAddin.getTask(id).getValue();
			// goods count
			case Actor.DATA_TYPE_GOODS:
				return gamedataAddin.getGoods(id).getCount();
			// Equipment always reads as 0 and unknown types as -1.
			case Actor.DATA_TYPE_EQUIPMENT:
				return 0;
			default:
				return -1;
		}
  }
}
