/*
 * Compares one base-info value of an actor with a short target value, using the operator code
 * passed to Utils.compare. The actor id, base-info index, operator and target all come from the
 * script stream in read. The actor is looked up in the scene of the target holder, which is cast
 * to Actor.
 */
package com.fennorix.engine.addin.script.condition_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractCondition;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

public class ActorBaseInfoConditionAddin extends AbstractCondition{
    private short actorId;
    private byte baseInfoId;
    private byte operate;
    private short value;
    
    @Override
    public void read(DataInputStream dis)throws Exception {
        // The stream order is short, byte, byte, short, which is six bytes; reordering these reads
        // changes the file format.
        actorId = dis.readShort();
        baseInfoId = dis.readByte();
        operate = dis.readByte();
        value = dis.readShort();
    }

    @Override
    public boolean checkCondition(ScriptHolder target) {
        Actor actor = getActor(((Actor)target).getScene(),actorId);
        
        // ids below 17 are stored directly in baseInfos, the rest go through getData
        if(baseInfoId < Actor.BASEINFO_PUBLIC_MAX){
            return Utils.compare(actor.baseInfos[baseInfoId],operate,value);
        }
        return Utils.compare(actor.getData(Actor.DATA_TYPE_BASEINFO, baseInfoId), operate, value);
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
