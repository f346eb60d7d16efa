/*
 * Builds and shows a dialog from a UI index, then acts on a type byte read first from the stream.
 * It can hand the form to the script UI state, hide or close the game form, or simply continue.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.gui.Form;
import com.fennorix.engine.addin.gui.UIAddin;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.core.state.ScriptUIState;

import java.io.DataInputStream;

/**
 * Switch interface
 *
 */
public class SwitchUIAddin extends AbstractConduct {
    private byte type;
    private short uiIndex;

    @Override
    public void read(DataInputStream in) throws Exception {
        type = in.readByte();
        uiIndex = in.readShort();
    }

    @Override
    public byte runConduct(ScriptHolder actor) {
        // The resource name is the index followed by .u, so index 12 loads "12.u". The form is
        // created and shown for every type, including 1, 2 and unknown values.
        Form form = UIAddin.getInstance().createDialog(uiIndex + ".u");
        form.showDialog();

        JsGameEngine jge = JsGameEngine.getInstance();

        // Only type 0 returns RC_EXECUTING_CURRENT_SCRIPT. Types 1 and 2 return RC_FINISH, and any
        // other value returns RC_EXECUTING_NEXT_SCRIPT.
        switch (type) {
            case 0:
                // Hand the form to the script UI state and switch states
                ((ScriptUIState) JsGameEngine.getInstance().getState(GameEngine.STATE_SCRIPT_UI)).setUIForm(form);
                JsGameEngine.getInstance().setState(GameEngine.STATE_SCRIPT_UI);
                return RC_EXECUTING_CURRENT_SCRIPT;
            // Hide the game form
            case 1:
                jge.getGameForm().hide();
                return RC_FINISH;
            // Close the game form
            case 2:
                jge.getGameForm().close();
                return RC_FINISH;
            default:
                return RC_EXECUTING_NEXT_SCRIPT;
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
