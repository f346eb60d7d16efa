/*
 * Configures gravity and collision on the holder's scene from four stream values: an enable flag,
 * a direction byte, an acceleration short and a collision maximum byte.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

/**
 * Set gravity and collision on the scene.
 */
public class SetGravitySystemAddin extends AbstractConduct {
    private boolean gravitySystemEnable;
    private byte gravityDir;
    private short gravityAcc;
    private byte gravityCollisionMaxValue;

    @Override
    public void read(DataInputStream in) throws Exception {
        gravitySystemEnable = in.readBoolean();
        gravityDir = in.readByte();
        gravityAcc = in.readShort();
        gravityCollisionMaxValue = in.readByte();
    }

    /**
     * runConduct passes the acceleration before the direction, the reverse of the stream order, so
     * the argument order follows setGravitySystemEnable and not read.
     */
    @Override
    public byte runConduct(ScriptHolder actor) {
        ((Actor) actor).getScene().setGravitySystemEnable(gravitySystemEnable, gravityAcc, gravityDir,
                gravityCollisionMaxValue);
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
