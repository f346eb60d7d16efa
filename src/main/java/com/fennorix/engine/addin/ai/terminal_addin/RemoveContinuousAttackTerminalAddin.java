/*
 * Removes continuous-attack objects from an actor. read loads the inherited animationId, an id
 * range and a count, and executeLogic hands them to removeContinuousAttackObjects.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * 移除连续攻击<br>
 */
public class RemoveContinuousAttackTerminalAddin extends BindingActorAITerminal implements IInput {
    private int minId;// 移除攻击id最小值
    private int maxId;// 移除攻击id最大值
    private int num;// 移除攻击个数

    protected void executeLogic(Actor srcActor, Actor actor) {
        actor.removeContinuousAttackObjects(minId, maxId, num);
    }

    /**
     * The record takes fourteen bytes: a two-byte short followed by three four-byte ints.
     */
    public void read(DataInputStream dis) throws Exception {
        animationId = dis.readShort();
        minId = dis.readInt();
        maxId = dis.readInt();
        num = dis.readInt();
    }

    public String toString() {
        return super.toString();
    }
}
