/*
 * Script conduct that pauses the running script for a delay read from the data stream. It hands
 * the delay to the engine's script-delay state and then switches the engine into that state.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.core.state.ScriptDelayState;

import java.io.DataInputStream;

public class DoDelayAddin extends AbstractConduct {
    private int delay;

    @Override
    public void read(DataInputStream in) throws Exception {
        // read must run before runConduct, because delay stays zero until it does.
        delay = in.readInt();
    }

    @Override
    public byte runConduct(ScriptHolder owner) {
        // state 7 is the script delay state
        ((ScriptDelayState)JsGameEngine.getInstance().getState(GameEngine.STATE_SCRIPT_DELAY)).setDelay(delay);
        // The delay is set on the state object before the engine switches to it, so the state
        // already holds the value when it becomes current.
        JsGameEngine.getInstance().setState(GameEngine.STATE_SCRIPT_DELAY);
        // Like the other state-switching conducts here, this returns the current-script code
        // instead of the next-script code.
        return RC_EXECUTING_CURRENT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
