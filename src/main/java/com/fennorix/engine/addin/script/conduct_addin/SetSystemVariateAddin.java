/*
 * Updates one entry of the game data's system variable table, combining its current value with two
 * int operands according to an operation code from the stream.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.gamedata.SystemVariate;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.util.GameUtils;

import java.io.DataInputStream;

/**
 * Sets the value of a system variable in the system definitions table.
 */

public class SetSystemVariateAddin extends AbstractConduct {
    private short systemVariateIndex;
    private byte operate;
    private int value1;
    private int value2;

    @Override
    public void read(DataInputStream in) throws Exception {
        systemVariateIndex = in.readShort();
        operate = in.readByte();
        value1 = in.readInt();
        value2 = in.readInt();
    }

    @Override
    public byte runConduct(ScriptHolder actor) {
        try {
            // Any exception, such as an index out of range, is printed and swallowed, so the
            // script still advances and the variable keeps its old value.
            SystemVariate sv = (SystemVariate) gamedataAddin.getSystemVariates()[systemVariateIndex];
            // calc2 receives the operation code, the current value and both operands, and its
            // result replaces the stored value.
            sv.setValue(GameUtils.calc2(operate, sv.getValue(), value1, value2));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
