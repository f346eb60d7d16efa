/*
 * Compares one entry of an actor's customDatas array with an int target, using an operator code
 * passed to Utils.compare.
 */
package com.fennorix.engine.addin.script.condition_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractCondition;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

public class ActorCustomDataConditionAddin extends AbstractCondition{
    private short actorId;
    private short customDataId;
    private byte operate;
    private int value;
    
    @Override
    public void read(DataInputStream dis)throws Exception {
        actorId = dis.readShort();
        customDataId = dis.readShort();
        operate = dis.readByte();
        value = dis.readInt();
    }

    @Override
    public boolean checkCondition(ScriptHolder target) {
        Actor actor = getActor(((Actor)target).getScene(),actorId);
        // customDataId indexes the array directly, so an id outside its length throws
        // ArrayIndexOutOfBoundsException. The target is a full int here, unlike the short used for
        // base info.
        return Utils.compare(actor.customDatas[customDataId], operate, value);
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
