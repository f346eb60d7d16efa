/*
 * Script conduct with no stored data that runs the engine's guide addin once and then lets the
 * script continue straight to its next step.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.core.JsGameEngine;

import java.io.DataInputStream;

public class ExecuteGuideAddin extends AbstractConduct {

    @Override
    public void read(DataInputStream in) throws Exception {
    }

    @Override
    public byte runConduct(ScriptHolder owner) {
        JsGameEngine.getInstance().getGuideAddin().execute();
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
