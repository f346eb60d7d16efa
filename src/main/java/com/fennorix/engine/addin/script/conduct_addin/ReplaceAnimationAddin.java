/*
 * Replaces the animation of a target actor in the holder's scene, using an actor id and an index
 * read from the script stream.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

/**
 * Replace the animation of the specified actor.
 */
public class ReplaceAnimationAddin extends AbstractConduct {
    private short actorId;
    private short animationId;

    @Override
    public void read(DataInputStream in) throws Exception {
        actorId = in.readShort();
        animationId = in.readShort();
    }

    @Override
    public byte runConduct(ScriptHolder actor) {
        Actor target = getActor(((Actor) actor).getScene(), actorId);
        // animationId is not used directly: it indexes the target's customDatas, and the value
        // found there, narrowed to short, becomes the new animation id; with animationId 2,
        // customDatas[2] is applied.
        target.setAnimationId((short) target.customDatas[animationId]);
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public void dispose() {

    }

    @Override
    public String toString() {
        return super.toString();
    }
}
