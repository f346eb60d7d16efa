/*
 * Sets a target actor's state and facing direction, both read from the script stream after the
 * actor id.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

public class SetActorStateAddin extends AbstractConduct {
    private short actorId;
    private short stateId;
    private byte dir;

    @Override
    public void read(DataInputStream in) throws Exception {
        actorId = in.readShort();
        stateId = in.readShort();
        dir = in.readByte();
    }

    @Override
    public byte runConduct(ScriptHolder actor) {
        Actor target = getActor(((Actor) actor).getScene(), actorId);

        // setState runs before setDirection, and the direction is always applied with false as its
        // second argument.
        target.setState(stateId);
        target.setDirection(dir, false);
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
