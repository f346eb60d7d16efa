/*
 * Identifies one watched value, either an actor or its animation id plus a data type and data id,
 * and holds the UIHandlers that display it. A key built from an actor records that actor's
 * animation id, and a key built from an id starts with no actor. update passes the key's stored
 * actor, type and id to every handler in list order.
 */
package com.fennorix.engine.addin.javascript.adapter.uihandler;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;

import java.util.ArrayList;

public class UIHandlerKey implements IDisposable {
	
	private Actor actor;
	private short animationId;
	private byte dataType;
	private int dataId;
	private ArrayList<UIHandler> handlers;
	
	public UIHandlerKey(Actor actor, byte datatype, int dataid) {
		this.actor = actor;
		
		if(this.actor != null) {
			// slot 10 of the actor's base infos holds its animation id
			this.animationId = this.actor.baseInfos[Actor.BASEINFO_ANIMATION_ID];
		}
		else {
			// -1 marks a key with no animation id, which stops equals from trying to look the
			// actor up again.
			this.animationId = -1;
		}
		
		this.dataType = datatype;
		this.dataId = dataid;
		
		this.handlers = new ArrayList<UIHandler>();
	}
	
	public UIHandlerKey(short animationId, byte datatype, int dataid) {
		this.animationId = animationId;
		
		this.dataType = datatype;
		this.dataId = dataid;
		
		this.handlers = new ArrayList<UIHandler>();
	}
	
	protected boolean equals(Actor actor, byte datatype, int dataid) {
		// Re-resolves the actor through the engine when none is held or the held one is disposed,
		// so the comparison uses the current actor for that animation id.
		if(this.animationId != -1) {
			if((this.actor == null) || this.actor.isDisposed()) {
				this.actor = JsGameEngine.getInstance().getActor(this.animationId);
			}
		}
		
		return (this.actor==actor && this.dataType==datatype && this.dataId==dataid);
	}
	
	protected boolean equals(short animationId, byte datatype, int dataid) {
		return (this.animationId==animationId && this.dataType==datatype && this.dataId==dataid);
	}
	
	public void update() {
		for(UIHandler uiHandler : this.handlers) {
			uiHandler.update(this.actor, this.dataType, this.dataId);
		}
	}
	
	public void addHandler(UIHandler uiHandler) {
		this.handlers.add(uiHandler);
	}
	
	public void removeHandler(UIHandler uiHandler) {
		this.handlers.remove(uiHandler);
	}
	
	public void removeHandler(int index) {
		this.handlers.remove(index);
	}
	
	public ArrayList<UIHandler> getHandlers() { return this.handlers; }
	
	public void clear() {
		this.handlers.clear();
	}

	@Override
	public void dispose() {
		this.clear();
		
		this.actor = null;
		this.handlers = null;
	}
	
}
