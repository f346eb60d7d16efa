/*
 * Updates a task's value by applying an operation code and a one-byte operand to its current
 * value, with the task index read first from the stream.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.gamedata.Task;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.util.GameUtils;

import java.io.DataInputStream;

/**
 * Set the value of the task total table
 *
 */
public class SetTaskValueAddin extends AbstractConduct {
    private short taskIndex;
    private byte operate;
    private byte value;

    @Override
    public void read(DataInputStream in) throws Exception {
        taskIndex = in.readShort();
        operate = in.readByte();
        value = in.readByte();
    }

    @Override
    public byte runConduct(ScriptHolder actor) {
        Task task = (Task) gamedataAddin.getTasks()[taskIndex];
        // The result of calc is narrowed to short, so results outside -32768 to 32767 wrap; no
        // exception is caught here, unlike the system variable conduct.
        task.setValue((short) GameUtils.calc(operate, task.getValue(), value));

        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
