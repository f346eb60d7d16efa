/*
 * Swaps one MLG of a target actor for another, with the actor id and two indexes read from the
 * script stream in that order.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

/**
 * Replaces an MLG of the specified actor.
 */
public class ReplaceMLGAddin extends AbstractConduct {
    private short actorId;
    private short oldMLGID;
    private short newMLGID;

    @Override
    public void read(DataInputStream in) throws Exception {
        actorId = in.readShort();
        oldMLGID = in.readShort();
        newMLGID = in.readShort();
    }

    @Override
    public byte runConduct(ScriptHolder actor) {
        Actor target = getActor(((Actor) actor).getScene(), actorId);
        // Both ids are indexes into the target's customDatas, and each value found there is
        // narrowed to short; with indexes 3 and 4, replaceMLG receives customDatas[3] and
        // customDatas[4].
        target.replaceMLG((short) target.customDatas[oldMLGID], (short) target.customDatas[newMLGID]);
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
