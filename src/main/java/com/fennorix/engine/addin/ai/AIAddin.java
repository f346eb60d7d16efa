/*
 * Add-in that loads AI scripts by id, caches them and owns the factory that builds rule conditions
 * and terminals. A cached AI is shared by every caller asking for the same id, and dispose
 * releases all of them along with the factory.
 */
package com.fennorix.engine.addin.ai;

import com.fennorix.CIL.util.Observable;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.platform.device.ResourceMaster;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class AIAddin extends com.fennorix.engine.addin.Addin {

	private HashMap<Short, AI> aiCache = new HashMap<>();
	private IAIAddinFactory aiAddinFactory;
	private AIDebugParser aiDebugParser;

	public HashMap<Short, AI> getAICache() {
		return aiCache;
	}
	
	public AIDebugParser getAIDebug() {
		return this.aiDebugParser;
	}
	
	/**
	 * A failed load prints the stack trace and returns null without caching anything, so a later
	 * call tries the file again.
	 */
	public AI loadAI(short aiId) {
		try {
			AI ai = aiCache.get(aiId);
			if (ai == null) {
				InputStream stream = ResourceMaster.getResourceAsStream(ResourceMaster.getFile_ai(new StringBuilder(), aiId).toString());
				DataInputStream dis = new DataInputStream(stream);
				ai = new AI(this);
				ai.read(aiId, dis);
				dis.close();
				dis = null;
				aiCache.put(aiId, ai);
			}
			return ai;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void update(Observable o, Object arg) {

	}
	
	@Override
	public void onLoad(GameEngine engine) {
		// Announces itself to registered observers once the engine loads it.
		super.notifyObservers(this);
	}

	@Override
	public void dispose() {
		for (Map.Entry<Short, AI> ai : aiCache.entrySet()) {
			ai.getValue().dispose();
		}
		aiCache.clear();
		aiCache = null;
		// Requires setAIAddinFactory to have run before dispose.
		this.aiAddinFactory.dispose();
		this.aiAddinFactory = null;
	}

	public IAIAddinFactory getAIAddinFactory() {
		return this.aiAddinFactory;
	}
	
	public void setAIAddinFactory(IAIAddinFactory aiAddinFactory) {
		this.aiAddinFactory = aiAddinFactory;
	}
}
