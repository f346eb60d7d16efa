/*
 * Loads scripts from a resource, picks the unit to fire in a holder's script, and runs that unit's
 * conducts one step at a time. scanScript walks the units from the holder's saved start index; the
 * first unit whose conditions pass calls prepareConductRun, which records the holder and its
 * conducts in shared fields, so only one run is tracked at a time and a new match replaces it.
 * runConduct is then called repeatedly until it returns true. The factory, rule-type scan addin
 * and initialize handler must be set before loading or scanning, since read, checkConditions and
 * prepareConductRun use them without null checks.
 */
package com.fennorix.engine.addin.script;

import com.fennorix.CIL.util.Observable;
import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.platform.device.ResourceMaster;
import com.fennorix.platform.util.HashIntMap;

import java.io.DataInputStream;
import java.io.InputStream;

public final class ScriptAddin extends Addin {
	
	/**
	 * Plain if: evaluated whenever the scan reaches it, whatever the earlier units' results.
	 */
	public static final byte TYPE_IF          = 0;
	/***
	 * 与前一条件互斥
	 */
	public static final byte TYPE_ELSEIF      = 1;
	/***
	 * 独立条件,后继条件互斥
	 */
	public static final byte TYPE_IF_BREAK    = 2;
	/***
	 * 与前一条件互斥,且后继条件互斥
	 */
	public static final byte TYPE_ELSEIF_BREAK = 3;
	
	public static final byte RESULT_FALSE = 0;
	public static final byte RESULT_TRUE = 1;
	/**
	 * Marks an else-if skipped because the unit before it was true or itself skipped, so the skip
	 * passes down the whole chain. Example: with units IF, ELSEIF, ELSEIF, IF and unit 0 matching,
	 * the start index is left at 1; the next scan marks units 1 and 2 IGNORE and evaluates unit 3.
	 */
	public static final byte RESULT_IGNORE = 2;
	
	/**
	 * Holder whose conducts are running; set by prepareConductRun and cleared when runConduct
	 * finishes.
	 */
	private ScriptHolder scriptRunHolder;
	
	/**
	 * Position of the next conduct to run and the total count, kept between calls so runConduct
	 * can resume.
	 */
	private int curConductIndex;
	private int curConductCount;
	
	private IScriptAddinFactory scriptAddinFactory;
	private IRuleTypeScanAddin ruleTypeScanAddin;
	
	private ScriptEventHandler initializeConductRunEventHandler;
	
	/**
	 * Maps an actor id to the id scripts should act on instead; created on the first addition.
	 */
	private HashIntMap replaceActorIDs;
	
	public void addReplaceActor(int actorID, int toReplaceActorID) {
		if (replaceActorIDs == null) {
			replaceActorIDs = new HashIntMap();
		}
		replaceActorIDs.put(actorID, toReplaceActorID);
	}
	
	public void removeReplaceActor(int actorID) {
		if (replaceActorIDs == null) return;
		replaceActorIDs.remove(actorID);
	}
	
	public void clearReplaceActor(int key) {
		if (replaceActorIDs == null) return;
		replaceActorIDs.clear();
	}
	
	/**
	 * Without a map the id maps to itself; otherwise actorID is also passed as the lookup
	 * fallback.
	 */
	public int getReplaceActorID(int actorID) {
		if (replaceActorIDs == null) {
			return actorID;
		}
		return replaceActorIDs.get(actorID, actorID);
	}
	
	public void onLoad(GameEngine engine) {
		notifyObservers(this);
	}
	
	public void update(Observable o, Object arg) {
	}
	
	/**
	 * Requires a factory to have been set, since it is disposed without a null check.
	 */
	public void dispose() {
		ruleTypeScanAddin  = null;
		scriptAddinFactory.dispose();
		scriptAddinFactory = null;
		if (null != replaceActorIDs) {
			replaceActorIDs.clear();
			replaceActorIDs = null;
		}
	}
	
	public void setRuleTypeScanAddin(IRuleTypeScanAddin ruleTypeScanAddin) {
		this.ruleTypeScanAddin = ruleTypeScanAddin;
	}
	
	public void setScriptAddinFactory(IScriptAddinFactory scriptaddinFactory) {
		this.scriptAddinFactory = scriptaddinFactory;
	}
	
	protected IScriptAddinFactory getScriptAddinFactory() {
		return this.scriptAddinFactory;
	}
	
	/**
	 * Format: a short script count, then each script's data in order; each script is built with
	 * this addin so its units can reach the factory.
	 */
	public Script[] loadScript(String scriptResourceName) throws Exception {
		InputStream inputStream = ResourceMaster.getResourceAsStream(scriptResourceName);
		DataInputStream dataInputStream = new DataInputStream(inputStream);
		short scriptCount = dataInputStream.readShort();
		Script[] scripts = new Script[scriptCount];
		for (int i = 0; i < scripts.length; i++) {
			scripts[i] = new Script(this);
			scripts[i].read(dataInputStream);
		}
		dataInputStream.close();
		return scripts;
	}
	
	/**
	 * Scanning resumes at the holder's saved index. A match returns at once, after the unit has
	 * set the index to the following unit and prepared its conducts; the break types then push the
	 * index to the end instead.
	 */
	public void scanScript(ScriptHolder scriptHolder) {
		short scanStartIndex = scriptHolder.getScanStartSubScriptID(); 
		ScriptUnit[] scriptUnits = scriptHolder.getScript().getScriptUnits();
		for (int i = scanStartIndex; i < scriptUnits.length; i++) {
			ScriptUnit scriptUnit = scriptUnits[i];
			byte logicType = scriptUnit.logicType;
			if (logicType == TYPE_IF) {
				if (scriptUnit.checkConditions(this, ruleTypeScanAddin, scriptHolder,i)) return;
			} else if (logicType == TYPE_ELSEIF) {
				ScriptUnit lastScriptUnit = scriptUnits[i-1];
				if ((lastScriptUnit.result == RESULT_TRUE) || (lastScriptUnit.result == RESULT_IGNORE)) {
					scriptUnit.result = RESULT_IGNORE;
				} else {
					if (scriptUnit.checkConditions(this, ruleTypeScanAddin, scriptHolder,i)) return;
				}
			} else if(logicType == TYPE_IF_BREAK) {
				// Setting the index to the unit count makes the next scan run no unit and only
				// reset the index to 0, so the scan after that starts over. Example: 5 units and a
				// match at index 2 give index 5, then 0.
				if (scriptUnit.checkConditions(this, ruleTypeScanAddin, scriptHolder,i)) {
					scriptHolder.setScanStartSubScriptID(scriptUnits.length);
					return;
				}
			} else if (logicType == TYPE_ELSEIF_BREAK) {
				ScriptUnit lastScriptUnit = scriptUnits[i-1];
				if ((lastScriptUnit.result == RESULT_TRUE) || (lastScriptUnit.result == RESULT_IGNORE)) {
					scriptUnit.result = RESULT_IGNORE;
				} else {
					if (scriptUnit.checkConditions(this, ruleTypeScanAddin, scriptHolder,i)) {
						scriptHolder.setScanStartSubScriptID(scriptUnits.length);
						return;
					}
				}
			}
		}
		// Nothing matched from the start index onward, so the next scan begins at the first unit.
		scriptHolder.setScanStartSubScriptID(0);
	}

	/**
	 * 
	 * 运行动作，如果返回true表示动作全部运行结束
	 * @return
	 */
	public boolean runConduct() {
		// The index advances before each conduct runs, so after a pause the next call resumes at
		// the following conduct. Example: conducts A, B, C with B returning
		// RC_EXECUTING_CURRENT_SCRIPT return false with the index at 2; the next call runs C.
		while(curConductIndex < curConductCount) {
			AbstractConduct ac = scriptRunHolder.getCurConducts()[curConductIndex++];
			byte rc = ac.runConduct(scriptRunHolder);
			if (rc == AbstractConduct.RC_EXECUTING_NEXT_SCRIPT) {
				continue;
			} else if (rc == AbstractConduct.RC_FINISH) {
				// RC_FINISH skips any remaining conducts; codes other than the three listed just
				// move on to the next conduct.
				break;
			} else if (rc == AbstractConduct.RC_EXECUTING_CURRENT_SCRIPT) {
				return false;
			}
		}
		// Ending a run clears the holder's running flag and forgets the holder, so it can start a
		// new run.
		if (this.scriptRunHolder != null) {
			scriptRunHolder.setInScriptRunning(false);
			scriptRunHolder = null;
		}
		return true;
	}
	
	public void prepareConductRun(ScriptHolder scriptRunHolder) {
		this.scriptRunHolder = scriptRunHolder;
		curConductIndex  = 0;
		curConductCount = scriptRunHolder.getCurConducts().length;
		// The handler runs after the run state is set, so it sees the new holder and conducts.
		initializeConductRunEventHandler.doScriptEvent();
	}
	
	public void setInitializeConductRunEventHandler(ScriptEventHandler h) {
		this.initializeConductRunEventHandler = h;
	}
}
