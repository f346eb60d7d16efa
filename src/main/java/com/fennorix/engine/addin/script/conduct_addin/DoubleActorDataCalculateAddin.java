/*
 * Script conduct that reads a value from one data slot and combines it with a constant through an
 * arithmetic code. It then writes the result into another slot using an assignment code, and the
 * script continues at once. Each slot is addressed by actor id, data type and data id.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

public class DoubleActorDataCalculateAddin extends AbstractConduct {
    private short actor1Id;
    private byte dataType1;
    private short data1Id;
    private byte calculate;
    private short actor2Id;
    private byte dataType2;
    private short data2Id;
    private byte operate;
    private int data3;
    
    @Override
    public void read(DataInputStream in) throws Exception {
        // Read order differs from field declaration order: operate follows the first slot, and
        // calculate follows the second slot, before the constant data3.
        actor1Id = in.readShort();
        dataType1 = in.readByte();
        data1Id = in.readShort();
        operate = in.readByte();
        actor2Id = in.readShort();
        dataType2 = in.readByte();
        data2Id = in.readShort();
        calculate = in.readByte();
        data3 = in.readInt();
    }

    @Override
    public byte runConduct(ScriptHolder owner) {
        Scene scene = ((Actor)owner).getScene();
        // The source value comes from the second slot through the inherited getValue.
        int data2 = getValue(scene, actor2Id, dataType2, data2Id);
        // Utils.calculate combines the source value with data3 according to the calculate code;
        // GameUtils.setData then uses operate to decide how the result enters the target slot.
        int data = Utils.calculate(data2, calculate, data3);
        // data types 3 and 4 are not bound to an actor
        if (dataType1 != Actor.DATA_TYPE_SV && dataType1 != Actor.DATA_TYPE_TASK) {
            Actor actor = getActor(scene, actor1Id);
            GameUtils.setData(actor, dataType1, data1Id, data, operate);
        } else {
            // Global data types get a null actor, so no actor lookup happens and actor1Id is not
            // used.
            GameUtils.setData(null, dataType1, data1Id, data, operate);
        }
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
