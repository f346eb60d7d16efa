/*
 * Removes buffs from an actor. read takes the inherited animationId, then an order-id range and a
 * count, and executeLogic passes all three to the actor's removeBuff.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * buff解除<br>
 */
public class RemoveBuffTerminalAddin extends BindingActorAITerminal implements IInput {
    private int minOrderId;// 最小buff排序id
    private int maxOrderId;// 最大buff排序id
    private int buffNum;// buff解除个数

    protected void executeLogic(Actor srcActor, Actor actor) {
        actor.removeBuff(minOrderId, maxOrderId, buffNum);
    }

    /**
     * There are four values in fixed order, so a stream written in another order would shift every
     * field after it.
     */
    public void read(DataInputStream dis) throws Exception {
        animationId = dis.readShort();
        minOrderId = dis.readInt();
        maxOrderId = dis.readInt();
        buffNum = dis.readInt();
    }

    public String toString() {
        return super.toString();
    }
}
