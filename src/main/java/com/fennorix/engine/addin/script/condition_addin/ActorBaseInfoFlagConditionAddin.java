/*
 * Checks one bit of an actor's flag words against an expected boolean read from the script stream.
 */
package com.fennorix.engine.addin.script.condition_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractCondition;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

public class ActorBaseInfoFlagConditionAddin extends AbstractCondition{
    private short actorId;
    private byte baseInfoFlagId;
    private boolean isTrue;
    
    @Override
    public void read(DataInputStream dis)throws Exception {
        actorId = dis.readShort();
        baseInfoFlagId = dis.readByte();
        isTrue = dis.readBoolean();
    }
    
    @Override
    public boolean checkCondition(ScriptHolder target){
        Actor actor = getActor(((Actor)target).getScene(),actorId);
        // Example: an id of FLAG_LENGTH + 3 misses this branch and tests mask 1 << 3 through
        // checkFlag2.
        if(baseInfoFlagId < Actor.FLAG_LENGTH){
            // The result is true when the bit's state equals isTrue, so an isTrue of false turns
            // this into a "flag not set" test.
            return actor.checkFlag(1 << baseInfoFlagId) == isTrue;
        }else{
            return actor.checkFlag2(1 << (baseInfoFlagId - Actor.FLAG_LENGTH)) == isTrue;
        }
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
