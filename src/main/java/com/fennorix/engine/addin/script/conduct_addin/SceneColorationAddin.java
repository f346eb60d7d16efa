/*
 * Sets the colour of a scene element chosen by a flag, in the scene of the holder, which must be
 * an Actor.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

/**
 * Set the color of an element in the holder's scene.
 */
public class SceneColorationAddin extends AbstractConduct {
    private short flag;
    private int color;

    @Override
    public void read(DataInputStream in) throws Exception {
        flag = in.readShort();
        // The colour is read as a full 32-bit int after the short flag and is passed unchanged to
        // setElementColor.
        color = in.readInt();
    }

    @Override
    public byte runConduct(ScriptHolder actor) {
        ((Actor) actor).getScene().setElementColor(flag, color);
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
