/*
 * Decides, for each actor data change, whether to refresh bound UI controls or to call a script
 * function. UIHandlers are grouped into UIHandlerKey entries, each keyed by an actor or animation
 * id plus a data type and data id, and addUIHandler reuses a matching key before appending a new
 * one. valueUpdated refreshes only the first matching key and returns, so the script function runs
 * only for changes that no key matches.
 */
package com.fennorix.engine.addin.javascript.adapter.uihandler;

import com.fennorix.engine.addin.javascript.JavaScriptAddin;
import com.fennorix.engine.addin.javascript.adapter.JsAdapter;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.NotifyUpdateUIEventHandler;
import com.fennorix.framework.components.Control;

import java.util.ArrayList;
import java.util.List;

public class JsNotifyUpdateUIEventHandler extends JsAdapter implements NotifyUpdateUIEventHandler {
	
	/**
	 * Searched linearly on every change; keys from both addUIHandler overloads share this list.
	 */
	private List<UIHandlerKey> uiHandlerKeys = new ArrayList<UIHandlerKey>();
	
	public JsNotifyUpdateUIEventHandler(JavaScriptAddin jsAddin, String jsFunctionName) {
		super(jsAddin, jsFunctionName);
	}

	@Override
	public void valueUpdated(Actor actor, byte dataType, int dataId) {
		for(UIHandlerKey uiHandlerKey : this.uiHandlerKeys) {
			// equals may re-resolve the key's actor from its animation id, so keys built from an
			// id can match the live actor.
			if(uiHandlerKey.equals(actor, dataType, dataId)) {
				uiHandlerKey.update();
				return;
			}
		}
		
		super.invokeFunction(actor, dataType, dataId);
	}
	
	public void addUIHandler(Actor actor, byte datatype, int dataid, UIHandler uiHandler) {
		for(UIHandlerKey uiHandlerKey : this.uiHandlerKeys) {
			if(uiHandlerKey.equals(actor, datatype, dataid)) {
				uiHandlerKey.addHandler(uiHandler);
				return;
			}
		}
		
		UIHandlerKey uiHandlerKey = new UIHandlerKey(actor, datatype, dataid);
		uiHandlerKey.addHandler(uiHandler);
		this.uiHandlerKeys.add(uiHandlerKey);
	}
	
	public void removeUIHandler(Actor actor, byte datatype, int dataid) {
		// Walks from the end and removes at most one key, the last match, and disposes it.
		for(int i=this.uiHandlerKeys.size()-1; i>-1; i--) {
			UIHandlerKey uiHandlerKey = this.uiHandlerKeys.get(i);
			if(uiHandlerKey.equals(actor, datatype, dataid)) {
				this.uiHandlerKeys.remove(i);
				uiHandlerKey.dispose();
				
				break;
			}
		}
	}
	
	public void setUIDigitalText(Control control, Actor actor, byte datatype, int dataid, short digitalId) {
		for(UIHandlerKey uiHandlerKey : this.uiHandlerKeys) {
			if(uiHandlerKey.equals(actor, datatype, dataid)) {
				for(UIHandler uiHandler : uiHandlerKey.getHandlers()) {
					// Only digital-text handlers bound to this exact control get the new id; the
					// key's other handlers are untouched.
					if(uiHandler.getControl()==control && uiHandler instanceof UpdateUIDigitalText) {
						((UpdateUIDigitalText)uiHandler).setDigitalId(digitalId);
					}
				}
				
				break;
			}
		}
	}
	
	public void addUIHandler(short animationId, byte datatype, int dataid, UIHandler uiHandler) {
		for(UIHandlerKey uiHandlerKey : this.uiHandlerKeys) {
			// Compares animation ids only, so a key built from an actor matches when that actor
			// had this id at construction.
			if(uiHandlerKey.equals(animationId, datatype, dataid)) {
				uiHandlerKey.addHandler(uiHandler);
				return;
			}
		}
		
		UIHandlerKey uiHandlerKey = new UIHandlerKey(animationId, datatype, dataid);
		uiHandlerKey.addHandler(uiHandler);
		this.uiHandlerKeys.add(uiHandlerKey);
	}
	
	public void removeUIHandler(short animationId, byte datatype, int dataid) {
		for(int i=this.uiHandlerKeys.size()-1; i>-1; i--) {
			UIHandlerKey uiHandlerKey = this.uiHandlerKeys.get(i);
			if(uiHandlerKey.equals(animationId, datatype, dataid)) {
				this.uiHandlerKeys.remove(i);
				uiHandlerKey.dispose();
				
				break;
			}
		}
	}
	
	public void setUIDigitalText(Control control, short animationId, byte datatype, int dataid, short digitalId) {
		for(UIHandlerKey uiHandlerKey : this.uiHandlerKeys) {
			if(uiHandlerKey.equals(animationId, datatype, dataid)) {
				for(UIHandler uiHandler : uiHandlerKey.getHandlers()) {
					if(uiHandler.getControl()==control && uiHandler instanceof UpdateUIDigitalText) {
						((UpdateUIDigitalText)uiHandler).setDigitalId(digitalId);
					}
				}
				
				break;
			}
		}
	}
	
	public void clearUIHandler(Control control) {
		for(int i=this.uiHandlerKeys.size()-1; i>-1; i--) {
			UIHandlerKey uiHandlerKey = this.uiHandlerKeys.get(i);
			// Runs backwards so removing by index does not skip the next handler.
			for(int j=uiHandlerKey.getHandlers().size()-1; j>-1; j--) {
				if(uiHandlerKey.getHandlers().get(j).getControl()==control) {
					uiHandlerKey.removeHandler(j);
				}
			}
			
			// An empty key would still match in valueUpdated and suppress the script call, so it
			// is disposed and dropped.
			if(uiHandlerKey.getHandlers().size() == 0) {
				this.uiHandlerKeys.remove(i);
				uiHandlerKey.dispose();
			}
		}
	}
	
	public void clearUIHandlers() {
		for(UIHandlerKey uiHandlerKey : this.uiHandlerKeys) {
			// Keys are emptied rather than disposed, and the list stays usable afterwards.
			uiHandlerKey.clear();
		}
		this.uiHandlerKeys.clear();
	}
	
	@Override
	public void dispose() {
		super.dispose();
		
		if(this.uiHandlerKeys != null) {
			for(UIHandlerKey uiHandlerKey : this.uiHandlerKeys) {
				uiHandlerKey.dispose();
			}
			this.uiHandlerKeys.clear();
			this.uiHandlerKeys = null;
		}
	}
	
}
