/*
 * Runs one AI script for an actor: an ordered list of rules, read from a stream and evaluated top
 * to bottom on every update. An if rule fires its terminals when its conditions hold, and an
 * else-if rule looks at the result left by the rule just before it. Break variants end the pass,
 * and goto variants move the cursor. read must run before initialize or update, since both walk
 * the rule array it builds.
 */
package com.fennorix.engine.addin.ai;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.scene.actor.Actor;

import java.io.DataInputStream;

public final class AI implements IDisposable {

	private AIAddin addin;
	private AIRule[] aiRules;

	public AI(AIAddin addin) {
		this.addin = addin;
	}
	
	public AIRule[] getAIRules() {
		return aiRules;
	}

	/**
	 * Stream layout: a short rule count, then each rule's payload, read in turn into a freshly
	 * built AIRule.
	 */
	public AI read(short aiId, DataInputStream ins) throws Exception {
		short nums = ins.readShort();
		aiRules = new AIRule[nums];
		for (int i = 0; i < nums; i++) {
			aiRules[i] = new AIRule(addin);
			aiRules[i].setDebugInfo(aiId, (short) i);
			aiRules[i].read(ins);
		}
		return this;
	}

	public void initialize(Actor actor) {
		for (int i = 0; i < aiRules.length; i++) {
			aiRules[i].initialize(actor);
		}
	}

	private void resetAIDebugger() {
		for (AIRule aiRule : aiRules) {
			aiRule.resetBeExecuted();
		}
	}
	
	public void update(Actor actor) {
		for (int i = 0; i < aiRules.length; i++) {
			AIRule rule = aiRules[i];
			if (rule.type == AIRule.TYPE_IF) {
				boolean ok = rule.checkConditions(actor);
				if (ok) {
					rule.doTerminals(actor);
				}
			} else if (rule.type == AIRule.TYPE_ELSEIF) {
				// An else-if reads the rule directly before it, so it cannot be the first rule. A
				// true or ignored predecessor marks this rule ignored, which carries the skip down
				// a whole chain of else-ifs.
				AIRule ifRule = aiRules[i - 1];
				if (ifRule.result == AIRule.RESULT_TRUE || ifRule.result == AIRule.RESULT_IGNORE) {
					rule.result = AIRule.RESULT_IGNORE;
					continue;
				}
				boolean ok = rule.checkConditions(actor);
				if (ok) {
					rule.doTerminals(actor);
				}
			} else if (rule.type == AIRule.TYPE_IF_BREAK) {
				boolean ok = rule.checkConditions(actor);
				if (ok) {
					rule.doTerminals(actor);
					// A firing break rule ends this pass, and later rules wait for the next
					// update.
					return;
				}
			} else if (rule.type == AIRule.TYPE_ELSEIF_BREAK) {
				AIRule ifRule = aiRules[i - 1];
				if (ifRule.result == AIRule.RESULT_TRUE || ifRule.result == AIRule.RESULT_IGNORE) {
					rule.result = AIRule.RESULT_IGNORE;
					continue;
				}
				boolean ok = rule.checkConditions(actor);
				if (ok) {
					rule.doTerminals(actor);
					return;
				}
			} else if (rule.type == AIRule.TYPE_IF_GOTO) {
				boolean ok = rule.checkConditions(actor);
				if (ok) {
					rule.doTerminals(actor);
					// The loop increment runs next, so with gotoRuleId 4 the next rule checked is
					// index 5.
					i = rule.gotoRuleId;
				}
			} else if (rule.type == AIRule.TYPE_ELSEIF_GOTO) {
				AIRule ifRule = aiRules[i - 1];
				if (ifRule.result == AIRule.RESULT_TRUE || ifRule.result == AIRule.RESULT_IGNORE) {
					rule.result = AIRule.RESULT_IGNORE;
					continue;
				}
				boolean ok = rule.checkConditions(actor);
				if (ok) {
					rule.doTerminals(actor);
					i = rule.gotoRuleId;
				}
			}
		}
	}

	@Override
	public void dispose() {
		addin = null;
		if (aiRules != null) {
			for (int i = 0; i < aiRules.length; i++) {
				if (aiRules[i] != null) {
					aiRules[i].dispose();
					aiRules[i] = null;
				}
			}
			aiRules = null;
		}
	}
}
