/*
 * Compares a task's value with a byte target through Utils.compare. The task is looked up by index
 * in the shared game data, and the target holder is not used.
 */
package com.fennorix.engine.addin.script.condition_addin;

import com.fennorix.engine.addin.gamedata.Task;
import com.fennorix.engine.addin.script.AbstractCondition;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

public class TaskConditionAddin extends AbstractCondition{
    private short taskIndex;
    private byte operate;
    /**
     * Read as a signed byte, so the target ranges from -128 to 127 before it is widened for the
     * comparison.
     */
    private byte value;
    
    @Override
    public void read(DataInputStream dis)throws Exception {
        taskIndex = dis.readShort();
        operate = dis.readByte();
        value = dis.readByte();
    }

    @Override
    public boolean checkCondition(ScriptHolder target) {
    	Task task = (Task)gamedataAddin.getTasks()[taskIndex];
        return Utils.compare(task.getValue(), operate, value);
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
