/*
 * Changes the engine's frame rate to a value read as one signed byte from the script stream.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.core.JsGameEngine;

import java.io.DataInputStream;

/**
 * Sets the refresh rate of the game.
 */
public class SetFpsAddin extends AbstractConduct {
    private byte fps;

    @Override
    public void read(DataInputStream in) throws Exception {
        fps = in.readByte();
    }

    @Override
    public byte runConduct(ScriptHolder actor) {
        // The byte goes to setFps as is, so a stored 0xC8 arrives as -56 rather than 200.
        JsGameEngine.getInstance().setFps(fps);
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
