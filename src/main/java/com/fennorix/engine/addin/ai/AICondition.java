/*
 * Base for AI conditions: it keeps the ai, rule and condition ids that tag its debug record, and
 * leaves reading and testing to subclasses.
 */
package com.fennorix.engine.addin.ai;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.LEDataOutputStream;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class AICondition extends AIDebugger {

	protected Actor actor;
	
	private short aiId;
	private short ruleId;
	private short conditionId;
	
	/**
	 * Call before writeDebugMessage, which stamps these three ids after the condition flag.
	 */
	public final void setDebugInfo(short aiId, short ruleId, short id) {
		this.aiId = aiId;
		this.ruleId = ruleId;
		this.conditionId = id;
	}
	
	@Override
	public void writeDebugMessage(LEDataOutputStream os, Actor actor) throws IOException {
		this.writeDebugMessage(os, actor, AIDebugParser.DEBUG_FLAG_AICONDITION, aiId, ruleId, conditionId);
	}


	public abstract boolean checkCondition(Actor actor);
	
	public abstract void read(DataInputStream is) throws Exception;
	
	@Override
	public void dispose() {
		super.dispose();
		actor = null;
	}
}
