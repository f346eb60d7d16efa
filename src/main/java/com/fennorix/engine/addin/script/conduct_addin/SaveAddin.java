/*
 * Writes save data through the scene manager, using a type byte read from the script stream to
 * choose the record id and suffix.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.SceneManager;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;

import java.io.DataInputStream;

/**
 * Save the game.
 */
public class SaveAddin extends AbstractConduct {
    private byte type;

    @Override
    public void read(DataInputStream in) throws Exception {
        type = in.readByte();
    }

    @Override
    public byte runConduct(ScriptHolder actor) {
        GameEngine jsge = JsGameEngine.getInstance();
        SceneManager sm = jsge.getSceneAddin().getSceneManager();
        // Type 0 saves under the game archive record id with .rec, and type 2 under the super
        // system variates record id with .ssv; both pass -1. Type 1 saves nothing and returns
        // RC_EXECUTING_CURRENT_SCRIPT, and any other value only advances.
        switch (type) {
            case 0:
                sm.save(jsge.getGameArchiveRecordID(), -1, ".v0002.rec");
                return RC_EXECUTING_NEXT_SCRIPT;
            case 1:
                return RC_EXECUTING_CURRENT_SCRIPT;
            case 2:
                sm.save(jsge.getSuperSystemVariatesRecordID(), -1, ".v0002.ssv");
                return RC_EXECUTING_NEXT_SCRIPT;
            default:
                return RC_EXECUTING_NEXT_SCRIPT;
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
