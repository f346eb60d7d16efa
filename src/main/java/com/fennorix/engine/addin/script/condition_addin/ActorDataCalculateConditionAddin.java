/*
 * Combines a value from one actor with a second operand through Utils.calculate, then compares the
 * result with a third operand. The second and third operands are each either another actor's data,
 * read through the inherited getValue, or a literal int stored in the stream. A boolean read just
 * before each operand chooses between the two. read fills only the fields of the chosen branch,
 * and checkCondition follows the same flags, so the two methods must change together.
 */
package com.fennorix.engine.addin.script.condition_addin;

import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractCondition;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

public class ActorDataCalculateConditionAddin extends AbstractCondition{
    private short actor1Id;
    private byte dataType1;
    private short data1Id;
    private byte calculate;
    private short actor2Id;
    private byte dataType2;
    private short data2Id;
    private boolean isUseActor2;
    private int data2;
    private byte operate;
    private short actor3Id;
    private byte dataType3;
    private short data3Id;
    private boolean isUseActor3;
    private int data3;
    
    @Override
    public void read(DataInputStream dis)throws Exception {
        actor1Id = dis.readShort();
        dataType1 = dis.readByte();
        data1Id = dis.readShort();
        calculate = dis.readByte();
        // This flag sets the layout that follows: true reads short, byte, short (five bytes), and
        // false reads one four-byte int. The operator byte is always next, so a wrong branch
        // shifts every later read.
        isUseActor2 = dis.readBoolean();
        if(isUseActor2){
            actor2Id = dis.readShort();
            dataType2 = dis.readByte();
            data2Id = dis.readShort();
        }else{
            data2 = dis.readInt();
        }
        operate = dis.readByte();
        isUseActor3 = dis.readBoolean();
        if(isUseActor3){
            actor3Id = dis.readShort();
            dataType3 = dis.readByte();
            data3Id = dis.readShort();
        }else{
            data3 = dis.readInt();
        }
    }

    @Override
    public boolean checkCondition(ScriptHolder target) {
        Scene scene = ((Actor)target).getScene();
        int data1 = getValue(scene,actor1Id,dataType1,data1Id);
        // This local shadows the field; this.data2 holds the literal from the stream.
        int data2;
        if(isUseActor2){
            data2 = getValue(scene,actor2Id,dataType2,data2Id);
        }else{
            data2 = this.data2;
        }
        
        int data3;
        if(isUseActor3){
            data3 = getValue(scene,actor3Id,dataType3,data3Id);
        }else{
            data3 = this.data3;
        }
        
        // The calculation runs first and only its result reaches Utils.compare, so data1 is never
        // compared with data3 directly.
        return Utils.compare(Utils.calculate(data1, calculate, data2), operate, data3);
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
