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
		case 0:
		case 1:
		case 2:
		case 5:
		case 8:
			return actor.getData(datatype, dataid);
		case 3:
			return gamedataAddin.getSystemVariate(dataid).getValue();
		case 4:
			return gamedataAddin.getTask(dataid).getValue();
		case 6:
			return gamedataAddin.getGoods(dataid).getCount();
		case 7:
			return 0;
		}

		return -1;
	}

}
