/*
 * Scales a target actor in the holder's scene to scaleX and scaleY over scaleTime, all read from
 * the script stream after the actor id.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

/**
 * Set the scaling of the specified actor.
 */
public class SetActorScaleAddin extends AbstractConduct {
    private short actorId;
    private float scaleX;
    private float scaleY;
    private short scaleTime;

    @Override
    public void read(DataInputStream in) throws Exception {
        actorId = in.readShort();
        scaleX = in.readFloat();
        scaleY = in.readFloat();
        scaleTime = in.readShort();
    }

    @Override
    public byte runConduct(ScriptHolder actor) {
        Actor target = getActor(((Actor) actor).getScene(), actorId);
        // The values go unchanged to setScale, and the conduct returns RC_EXECUTING_NEXT_SCRIPT
        // right away instead of waiting for scaleTime.
        target.setScale(scaleX, scaleY, scaleTime);
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
