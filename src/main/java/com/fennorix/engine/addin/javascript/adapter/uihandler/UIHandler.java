/*
 * Base for UI updaters that read one numeric game value and push it into a control. The game-data
 * addin is fetched from the engine singleton once, at construction. getValue picks the source by
 * data type: actor-held types read the actor, while system variables, tasks and goods read the
 * game-data addin. Equipment yields 0 and any other type yields -1.
 */
package com.fennorix.engine.addin.javascript.adapter.uihandler;

import com.fennorix.engine.addin.gamedata.GameDataAddin;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.components.Control;

public abstract class UIHandler {
	
	private Control control;
	private GameDataAddin gamedataAddin;
	
	public UIHandler(Control control) {
		this.control = control;
		gamedataAddin = JsGameEngine.getInstance().getGameDataAddin();
	}
	
	public Control getControl() { return this.control; }
	
	public abstract void update(Actor actor, byte datatype, int dataid);
	
	protected int getValue(Actor actor, byte datatype, int dataid) {		
		switch(datatype) {
		case Actor.DATA_TYPE_BASEINFO:
		case Actor.DATA_TYPE_PROPERTY:
		case Actor.DATA_TYPE_CUSTOMDATA:
		case Actor.DATA_TYPE_SPECIALDATA:
		case Actor.DATA_TYPE_UNIFIED_CUSTOMDATA:
			return actor.getData(datatype, dataid);
		case Actor.DATA_TYPE_SV:
			return gamedataAddin.getSystemVariate(dataid).getValue();
		case Actor.DATA_TYPE_TASK:
			return gamedataAddin.getTask(dataid).getValue();
		case Actor.DATA_TYPE_GOODS:
			return gamedataAddin.getGoods(dataid).getCount();
		case Actor.DATA_TYPE_EQUIPMENT:
			return 0;
		}

		return -1;
	}

}
