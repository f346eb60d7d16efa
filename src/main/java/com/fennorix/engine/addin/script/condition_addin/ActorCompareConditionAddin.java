/*
 * Compares two values that may come from two different actors in the target actor's scene. Each
 * side is named by an actor id, a data type and a data id, and the inherited getValue turns that
 * into an int. The two ints are then compared using the operator code read between them.
 */
package com.fennorix.engine.addin.script.condition_addin;

import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractCondition;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

public class ActorCompareConditionAddin extends AbstractCondition{
    private short actor1Id;
    private byte dataType1;
    private short data1Id;
    private byte operate;
    private short actor2Id;
    private byte dataType2;
    private short data2Id;
    
    @Override
    public void read(DataInputStream dis)throws Exception {
        // The layout is actor1 short, type1 byte, data1 short, operator byte, then the second
        // triple, eleven bytes in all.
        actor1Id = dis.readShort();
        dataType1 = dis.readByte();
        data1Id = dis.readShort();
        operate = dis.readByte();
        actor2Id = dis.readShort();
        dataType2 = dis.readByte();
        data2Id = dis.readShort();
    }

    @Override
    public boolean checkCondition(ScriptHolder target) {
        Scene scene = ((Actor)target).getScene();
        int data1 = getValue(scene,actor1Id,dataType1,data1Id);
        int data2 = getValue(scene,actor2Id,dataType2,data2Id);
        
        // The operand order is kept, so data1 is always the left side of the operator.
        return Utils.compare(data1, operate, data2);
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
