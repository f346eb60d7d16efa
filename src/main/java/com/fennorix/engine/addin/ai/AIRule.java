/*
 * One AI rule: a kind byte, conditions joined by AND or OR, and terminals run in order when the
 * conditions pass. read builds the conditions and terminals through the add-in's factory from type
 * codes in the stream. checkConditions stores the outcome in result, which AI.update reads when
 * the next rule is an else-if. Debug hooks are called on the rule and on each condition and
 * terminal as it is visited, and executed flags cascade to all of them.
 */
package com.fennorix.engine.addin.ai;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.LEDataOutputStream;

import java.io.DataInputStream;
import java.io.IOException;

public final class AIRule extends AIDebugger {

	public static final byte AND = 0;
	public static final byte OR = 1;

	/**
	 * Kinds come in pairs: plain, break (ends the pass when it fires) and goto (jumps when it
	 * fires), each with an else-if form that runs only after a false predecessor.
	 */
	public static final byte TYPE_IF = 0;
	public static final byte TYPE_ELSEIF = 1;
	
	public static final byte TYPE_IF_BREAK = 2;
	public static final byte TYPE_ELSEIF_BREAK = 3;
	
	public static final byte TYPE_IF_GOTO = 4;
	public static final byte TYPE_ELSEIF_GOTO = 5;
	
	public static final byte RESULT_FALSE = 0;
	public static final byte RESULT_TRUE = 1;
	/**
	 * IGNORE marks an else-if that was skipped because an earlier branch of its chain already
	 * fired or was skipped.
	 */
	public static final byte RESULT_IGNORE = 2;
	
	public byte type;
	private byte logicalOperator;
	private AICondition[] conditions;
	private AITerminal[] terminals; 
	public byte result;
	
	//Target rule index, used by TYPE_IF_GOTO and TYPE_ELSEIF_GOTO
	public short gotoRuleId = -1;
	
	public AIRule(AIAddin addin) {
		this.addin = addin;
	}

	private AIAddin addin;

	private short aiId;
	private short ruleId;

	public void setDebugInfo(short aiId, short ruleId) {
	}
	
	public AIRule read(DataInputStream ins) throws Exception {
		// The factory must be set on the add-in before reading, since every condition and terminal
		// comes from it.
		IAIAddinFactory aiAddinFactory = this.addin.getAIAddinFactory();
		type = ins.readByte();
		if (type == AIRule.TYPE_IF_GOTO || type == AIRule.TYPE_ELSEIF_GOTO) {
			// Stored one lower than the stream value, so a 5 in the stream becomes 4.
			gotoRuleId = (short) (ins.readShort() - 1);
		}
		logicalOperator = ins.readByte();
		//Read condition
		short conditionNum = ins.readShort();
		conditions = new AICondition[conditionNum];
		for (int i = 0; i < conditionNum; i++) {
			short conditionType = ins.readShort();
			conditions[i] = aiAddinFactory.createConditionAddin(conditionType);
			conditions[i].read(ins);
		}
		// Read response
		short terminalNum = ins.readShort();
		terminals = new AITerminal[terminalNum];
		for (int i = 0; i < terminalNum; i++) {
			short terminalType = ins.readShort();
			terminals[i] = aiAddinFactory.createTerminalAddin(terminalType);
			terminals[i].read(ins);
		}
		return this;
	}

	@Override
	public void initialize(Actor actor) {
		for (AICondition condition : conditions) {
			condition.initialize(actor);
		}
		for (AITerminal terminal : terminals) {
			terminal.initialize(actor);
		}
	}

	@Override
	public void writeDebugMessage(LEDataOutputStream os, Actor actor) throws IOException {
		this.writeDebugMessage(os, actor, AIDebugParser.DEBUG_FLAG_AIRULE, aiId, ruleId);
	}

	@Override
	public void resetBeExecuted() {
		super.resetBeExecuted();
		for (AICondition condition : this.conditions) {
			condition.resetBeExecuted();
		}
		for (AITerminal terminal : this.terminals) {
			terminal.resetBeExecuted();
		}
	}

	@Override
	public void writeExecuted(LEDataOutputStream os) throws IOException {
		super.writeExecuted(os);
		// Layout: the rule's own flag, then the condition count and flags, then the terminal count
		// and flags.
		os.writeShort(this.conditions.length);
		for (AICondition condition : this.conditions) {
			condition.writeExecuted(os);
		}
		os.writeShort(this.terminals.length);
		for (AITerminal terminal : this.terminals) {
			terminal.writeExecuted(os);
		}
	}

	@Override
	public void stopDebug() {
		super.stopDebug();
		for (AICondition condition : this.conditions) {
			condition.stopDebug();
		}
		for (AITerminal terminal : this.terminals) {
			terminal.stopDebug();
		}
	}

	private int getRuleId() {
		// Finds this rule's position by identity in the cached AI for aiId, or returns -1 if the
		// rule is not there.
		AIRule[] rules = this.addin.getAICache().get(aiId).getAIRules();
		for (int i = 0; i < rules.length; i++) {
			if (rules[i] == this) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * <p>Description: Determine condition </p> 
	 * @param actor
	 * @return
	 */
	
	public boolean checkConditions(Actor actor) {
		doDebug(actor);
		boolean result = false;
		// Whether there are conditions that directly execute the response
		if (conditions.length == 0) {
			// With no conditions, result becomes TRUE without consulting the operator.
			this.result = AIRule.RESULT_TRUE;
			return true;
		}
		switch (logicalOperator) {
		//And
		case AIRule.AND:
			result = true;
			// AND stops at the first false condition, so later conditions are neither tested nor
			// debugged.
			for (int i = 0; i < conditions.length; i++) {
				AICondition condition = conditions[i];
				condition.doDebug(actor);
				boolean success = condition.checkCondition(actor);
				if (success == false) {
					result = false;
					break;
				}
			}
			break;
		//Or
		case AIRule.OR:
			result = false;
			// OR stops at the first true one, so with results false then true, every later
			// condition is skipped.
			for (int i = 0; i < conditions.length; i++) {
				AICondition condition = conditions[i];
				condition.doDebug(actor);
				boolean success = condition.checkCondition(actor);
				if (success == true) {
					result = true;
					break;
				}
			}
			break;
		default:
			// An unknown operator returns false and leaves result as it was, so an else-if after
			// this rule sees the older value.
			return false;
		}
		this.result = result ? AIRule.RESULT_TRUE : AIRule.RESULT_FALSE;
		return result;
	}

	public void doTerminals(Actor actor) {
		for (int i = 0; i < terminals.length; i++) {
			AITerminal terminal = terminals[i];
			terminal.doDebug(actor);
			int result = terminal.execute(actor);
			// A terminal returning EXECUTE_FINISH stops the rest; any other result lets the next
			// terminal run.
			if (result == AITerminal.EXECUTE_FINISH) {
				break;
			}
		}
	}

	public AICondition[] getAICondition() {
		return conditions;
	}
	
	public AITerminal[] getAITerminal() {
		return terminals;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		addin = null;
		if (conditions != null) {
			for (int i = 0; i < conditions.length; i++) {
				if (conditions[i] != null) {
					conditions[i].dispose();
					conditions[i] = null;
				}
			}
			conditions = null;
		}
		if (terminals != null) {
			for (int i = 0; i < terminals.length; i++) {
				if (terminals[i] != null) {
					terminals[i].dispose();
					terminals[i] = null;
				}
			}
			terminals = null;
		}
	}
}
