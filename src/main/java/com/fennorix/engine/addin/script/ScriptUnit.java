/*
 * One script rule: conditions joined by AND or OR, and the conducts to run when they pass. read
 * builds both lists through the addin's factory; checkConditions first asks the rule-type scan
 * addin whether this rule's type applies, then evaluates the conditions, records the outcome in
 * result for later else-if units, and on success hands the conducts to the addin to start a run.
 */
package com.fennorix.engine.addin.script;

import com.fennorix.CIL.system.IDisposable;

import java.io.DataInputStream;

/***
 * Script unit consist of [conditions,conducts]
 * execute sequence is
 * ------------------------------------------
 * |1.check all conditions of this unit is ok|
 * |2.execute all conducts               	  |
 * ------------------------------------------
 * if you want vary the action of this unit ,you can
 * specify a condition for script selected item
 */
public final class ScriptUnit implements IDisposable {
	
	/***
	 * check condition must be all ok
	 */
	public final static byte AND    = 0;
	/***
	 * check condition must be one at least ok
	 */
	public final static byte OR     = 1;
	
	/**
	 * logical selects AND or OR, logicType is one of the addin's TYPE_ constants, and ruleType is
	 * passed to the rule-type scan addin.
	 */
	private byte logical;
	protected byte logicType;
	private byte ruleType;
	private ScriptAddin scriptAddin;
	private AbstractCondition[] conditions;
	private AbstractConduct[] conducts;

	/***
	 * 1:true 0:false 2:ignore[ElseIf not is TRUE]
	 */
	protected byte result;

	protected ScriptUnit(ScriptAddin addin){
		this.scriptAddin = addin;
	}
	
	/**
	 * Field order must match the data: three bytes, a short condition count, then for each a short
	 * type code followed by that condition's own data, and the same for conducts.
	 */
	protected void read(DataInputStream dataInputStream)
	    throws Exception {
		IScriptAddinFactory factory = scriptAddin.getScriptAddinFactory();
	  this.logical = dataInputStream.readByte();
	  this.logicType = dataInputStream.readByte();
	  this.ruleType = dataInputStream.readByte();
	  
	  short conditionCount = dataInputStream.readShort();
	  
	  conditions = new AbstractCondition[conditionCount];

	  for (int i = 0; i < conditionCount; i++) {
	    AbstractCondition condition = factory.createConditionAddin(dataInputStream.readShort());
	    condition.read(dataInputStream);
	    conditions[i] = condition;
	  }
	  
	  short conductCount = dataInputStream.readShort();

	  conducts = new AbstractConduct[conductCount];

	  for (int i = 0; i < conductCount; i++) {
	    AbstractConduct conduct = factory.createConductAddin(dataInputStream.readShort());
	    conduct.read(dataInputStream);
	    conducts[i] = conduct;
	  }
	}

	/***
	 * 
	 * @param scriptAddin
	 * @param ruleTypeScanAddin copy pointer
	 * @param holder copy pointer
	 * @param curSubScriptIndex 当前子脚本的索引号
	 * @return
	 */
	public boolean checkConditions(ScriptAddin scriptAddin, IRuleTypeScanAddin ruleTypeScanAddin, ScriptHolder holder, int curSubScriptIndex) {
		// A rejected rule type counts as false, so a following else-if is still evaluated.
		if (ruleTypeScanAddin.scan(ruleType, holder) == false) {
			this.result = ScriptAddin.RESULT_FALSE;
			return false;
		}
    // The conditions go on the holder first because the private check reads them back from it.
    holder.setCurConditions(conditions);
	  if (checkConditions(holder)) {
	    // The start index points past this unit so the next scan continues after it; conducts must
	    // be on the holder before prepareConductRun, which takes their count from it.
	    holder.setScanStartSubScriptID(curSubScriptIndex+1);
	    holder.setInScriptRunning(true);
	    holder.setCurConducts(conducts);
	    scriptAddin.prepareConductRun(holder);
	    return true;
	  }
	  return false;
	}
	
	/***
   * 
   * @param holder
   * @return
   */
  private boolean checkConditions(ScriptHolder holder) {
    AbstractCondition[] conditions = holder.getCurConditions();
    int conditionCount = conditions.length;
    // A unit with no conditions always passes.
    if (conditionCount == 0) {
      this.result = ScriptAddin.RESULT_TRUE;
      return true;
    }
    boolean result = false;
    // AND stops at the first failing condition and OR at the first passing one, so later
    // conditions are not evaluated. Example: OR over false, true, x never checks x and sets result
    // TRUE.
    switch (logical) {
      case AND:
        result = true;
        for (int i = 0; i < conditionCount; i++) {
          if (!conditions[i].checkCondition(holder)) {
            result = false;
            break;
          }
        }
        break;
      case OR:
        result = false;
        for (int i = 0; i < conditionCount; i++) {
          if (conditions[i].checkCondition(holder)) {
            result = true;
            break;
          }
        }
        break;
      default:
        return false;
    }
    this.result = result?ScriptAddin.RESULT_TRUE:ScriptAddin.RESULT_FALSE;
    return result;
  }

	@Override
	public void dispose() {
		if (conditions != null) {
			for (int i = 0; i < conditions.length; i++) {
				if (conditions[i] != null) {
					conditions[i].dispose();
					conditions[i] = null;
				}
			}
			conditions = null;
		}
		if (conducts != null) {
			for (int i = 0; i < conducts.length; i++) {
				if (conducts[i] != null) {
					conducts[i].dispose();
					conducts[i] = null;
				}
			}
			conducts = null;
		}
	}
}
