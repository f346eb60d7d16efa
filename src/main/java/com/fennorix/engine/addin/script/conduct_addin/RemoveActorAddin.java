/*
 * Removes an actor from the scene of the running holder, with the target id read as one short from
 * the script stream.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

/**
 * Removes the specified actor from the scene.
 */
public class RemoveActorAddin extends AbstractConduct {
    private short actorId;

    @Override
    public void read(DataInputStream in) throws Exception {
        actorId = in.readShort();
    }

    /**
     * The holder is cast to Actor to reach its scene, so a holder of another type throws
     * ClassCastException; the stored id goes through getActorId before removal.
     */
    @Override
    public byte runConduct(ScriptHolder actor) {
        ((Actor) actor).getScene().removeActor(getActorId(actorId));
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
