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

        switch (dataType) {
        case 0 :
        case 1 :
        case 2 : {
            Actor actor = getActor(scene, actorId);
            JsGameEngine.getInstance().notifyUpdateUI(actor, dataType, dataId);
            break;
        }
        case 3 :
        case 4 :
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
