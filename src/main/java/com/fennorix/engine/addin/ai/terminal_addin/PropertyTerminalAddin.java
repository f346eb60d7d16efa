/*
 * Changes one numeric property of an actor. read loads the settings from a stream, and
 * executeLogic recomputes that property for the actor the base class supplies and writes the
 * result back.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * 属性项加成
 */
public class PropertyTerminalAddin extends BindingActorAITerminal implements IInput {
    private byte propertyId;// 属性id
    private byte operate;
    private int value1;
    private int value2;
    private boolean useDigital;// 是否采用数字

    /**
     * The stream order is fixed: the inherited animationId short, the property id byte, the
     * operation byte, two ints, then the digital flag.
     */
    public void read(DataInputStream dis) throws Exception {
        animationId = dis.readShort();
        propertyId = dis.readByte();
        operate = dis.readByte();
        value1 = dis.readInt();
        value2 = dis.readInt();
        useDigital = dis.readBoolean();
    }

    protected void executeLogic(Actor srcActor, Actor actor) {
        // calc2 combines the property's current value with value1 and value2. A digital display is
        // asked for only when useDigital is set and the actor has FLAG_SHOW_DIGITAL.
        actor.setProperty(propertyId, GameUtils.calc2(operate, actor.properties[propertyId], value1, value2), useDigital ? actor.checkFlag(Actor.FLAG_SHOW_DIGITAL) : false);
    }

    public String toString() {
        return super.toString();
    }
}
