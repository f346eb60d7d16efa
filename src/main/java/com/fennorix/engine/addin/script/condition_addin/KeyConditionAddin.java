/*
 * Passes a key code, an operator code and an expected boolean, all read from the script stream, to
 * MultiKeys.checkKey, which decides the result.
 */
package com.fennorix.engine.addin.script.condition_addin;

import com.fennorix.engine.addin.script.AbstractCondition;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.operate.MultiKeys;

import java.io.DataInputStream;

public class KeyConditionAddin extends AbstractCondition{
    private byte key;
    private byte operate;
    private boolean condition;
    
    @Override
    public void read(DataInputStream dis)throws Exception {
        // The operator byte comes before the key byte in the stream, the reverse of the field
        // order, so these reads must stay in this order.
        operate = dis.readByte();
        key = dis.readByte();
        condition = dis.readBoolean();
    }

    @Override
    public boolean checkCondition(ScriptHolder target) {
        return MultiKeys.checkKey(key,operate,condition);
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
