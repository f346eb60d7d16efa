/*
 * Opens the shopping screen by handing this conduct to the script shopping state and switching the
 * engine to that state. The getters expose the trader id and UI id read from the stream.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.core.state.ScriptShoppingState;

import java.io.DataInputStream;

/**
 * This script command calls the shopping form.
 */
public class ShoppingAddin extends AbstractConduct {
    private short traderId;
    private short uiId;

    @Override
    public void read(DataInputStream in) throws Exception {
        traderId = in.readShort();
        uiId = in.readShort();
    }

    public short getUiId() {
        return uiId;
    }

    public short getTraderId() {
        return traderId;
    }

    @Override
    public byte runConduct(ScriptHolder actor) {
        ((ScriptShoppingState) JsGameEngine.getInstance().getState(GameEngine.STATE_SCRIPT_SHOPPING)).setShoppingAddin(this);
        // The state receives this conduct before setState, so the conduct is already in place when
        // the state becomes current.
        JsGameEngine.getInstance().setState(GameEngine.STATE_SCRIPT_SHOPPING);
        // Unlike most conducts here, it returns RC_EXECUTING_CURRENT_SCRIPT rather than
        // RC_EXECUTING_NEXT_SCRIPT.
        return RC_EXECUTING_CURRENT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
