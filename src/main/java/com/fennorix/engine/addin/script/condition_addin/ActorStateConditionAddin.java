/*
 * Holds when an actor's current state, as returned by getState, equals a state id read from the
 * script stream.
 */
package com.fennorix.engine.addin.script.condition_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractCondition;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

public class ActorStateConditionAddin extends AbstractCondition{
    private short actorId;
    private short stateId;
    
    @Override
    public void read(DataInputStream dis)throws Exception {
        actorId = dis.readShort();
        stateId = dis.readShort();
        // A trailing byte follows the state id and is read only to consume it; dropping this read
        // would leave that byte for the next reader.
        dis.readByte();
    }

    @Override
    public boolean checkCondition(ScriptHolder target) {
        Actor actor = getActor(((Actor)target).getScene(),actorId);
        
        return actor.getState() == stateId;
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
