/*
 * Script conduct that starts an interactive, choice-based dialogue. It reads a question id, a UI
 * id and a pause switch. On run it passes itself to the engine's interactive dialogue state and
 * switches into that state.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.core.state.InteractiveDialogueState;

import java.io.DataInputStream;

public class DoSelectiveDialogueAddin extends AbstractConduct {
    private short questionId;
    private short uiId;
    private boolean pause;
    
    @Override
    public void read(DataInputStream in) throws Exception {
        // The stream layout is two shorts followed by one boolean byte, in this order.
        questionId = in.readShort();
        uiId = in.readShort();
        pause = in.readBoolean();
    }
    
    @Override
    public byte runConduct(ScriptHolder owner) {
        // state 10 is the interactive dialogue state
        ((InteractiveDialogueState)JsGameEngine.getInstance().getState(GameEngine.STATE_SCRIPT_INTERACTIVE_DIALOG)).setDoSelectiveDialogueAddin(this);
        JsGameEngine.getInstance().setState(GameEngine.STATE_SCRIPT_INTERACTIVE_DIALOG);
        // Returns the current-script code, matching the other conducts that switch engine state.
        return RC_EXECUTING_CURRENT_SCRIPT;
    }
    
    public short getQuestionId() {
        return questionId;
    }

    public short getUiId() {
        return uiId;
    }
    
    public boolean isPause() {
        return pause;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
