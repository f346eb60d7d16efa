/*
 * Script conduct that tells the engine a data value has changed so the UI can refresh. Actor-bound
 * data types look up the actor by id in the owner's scene, and global types pass null instead. Any
 * other type sends nothing, and the script continues at once in every case.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.core.JsGameEngine;

import java.io.DataInputStream;

public class NotifyUpdateUIAddin extends AbstractConduct {
    private short actorId;
    private byte dataType;
    private short dataId;

    @Override
    public void read(DataInputStream in) throws Exception {
        actorId = in.readShort();
        dataType = in.readByte();
        dataId = in.readShort();
    }

    @Override
    public byte runConduct(ScriptHolder owner) {
        Scene scene = ((Actor)owner).getScene();

        // For example, a dataType of DATA_TYPE_SV sends null along with the data id and skips the
        // actor lookup.
        switch (dataType) {
        case Actor.DATA_TYPE_BASEINFO :
        case Actor.DATA_TYPE_PROPERTY :
        case Actor.DATA_TYPE_CUSTOMDATA : {
            Actor actor = getActor(scene, actorId);
            JsGameEngine.getInstance().notifyUpdateUI(actor, dataType, dataId);
            break;
        }
        case Actor.DATA_TYPE_SV :
        case Actor.DATA_TYPE_TASK :
            JsGameEngine.getInstance().notifyUpdateUI(null, dataType, dataId);
            break;
        }
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
