/*
 * Reports a tag and an integer value through the engine's statisticalData, with the tag read by
 * readUTF and the value as an int.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.core.JsGameEngine;

import java.io.DataInputStream;

/**
 * Collection of statistical data.
 */
public class StatisticalDataAddin extends AbstractConduct {
    private String tag;
    private int value;

    @Override
    public void read(DataInputStream in) throws Exception {
        tag = in.readUTF();
        value = in.readInt();
    }

    @Override
    public byte runConduct(ScriptHolder actor) {
        // The value is sent as its decimal text, so 42 becomes "42".
        JsGameEngine.getInstance().statisticalData(tag, String.valueOf(value));
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
