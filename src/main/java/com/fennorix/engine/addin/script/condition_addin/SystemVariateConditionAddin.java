/*
 * Compares a system variable's current value with an int target through Utils.compare. The
 * variable array is reached through the engine singleton's game data addin rather than the
 * inherited gamedataAddin field, and the target holder is unused.
 */
package com.fennorix.engine.addin.script.condition_addin;

import com.fennorix.engine.addin.gamedata.SystemVariate;
import com.fennorix.engine.addin.script.AbstractCondition;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

public class SystemVariateConditionAddin extends AbstractCondition{
    private short systemVariateIndex;
    private byte operate;
    private int value;
    
    @Override
    public void read(DataInputStream dis)throws Exception {
        systemVariateIndex = dis.readShort();
        operate = dis.readByte();
        value = dis.readInt();
    }

    @Override
    public boolean checkCondition(ScriptHolder target) {
        JsGameEngine gameEngine = JsGameEngine.getInstance();
        // systemVariateIndex is a direct array index, so an index past the array throws. A null
        // slot makes the getValue call throw NullPointerException.
        SystemVariate systemVariate = (SystemVariate)gameEngine.getGameDataAddin().getSystemVariates()[systemVariateIndex];
        return Utils.compare(systemVariate.getValue(), operate, value);
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
