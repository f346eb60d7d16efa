/*
 * Loads another scene by passing the scene id, destination coordinates, direction and UI index,
 * read in that order from the script stream, to the engine's switchSceneLoad.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.core.JsGameEngine;

import java.io.DataInputStream;

public class SwitchSceneAddin extends AbstractConduct {
    private short sceneId;
    private short destX;
    private short destY;
    private byte dir;
    private short uiIndex;

    @Override
    public void read(DataInputStream in) throws Exception {
        sceneId = in.readShort();
        destX = in.readShort();
        destY = in.readShort();
        dir = in.readByte();
        uiIndex = in.readShort();
    }

    @Override
    public byte runConduct(ScriptHolder actor) {
        try {
            JsGameEngine.getInstance().switchSceneLoad(sceneId, destX, destY, dir, uiIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // RC_FINISH is returned whether or not switchSceneLoad threw, because any exception is
        // only printed and swallowed.
        return RC_FINISH;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
