/*
 * Adds a frame delay to an actor. read loads the inherited animationId, a flag and a delay, all as
 * shorts, and executeLogic passes the flag and delay to addFrameDelay.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * 添加角色帧延时
 */
public class SetActorFrameDelayTerminalAddin extends BindingActorAITerminal implements IInput {
    private short flag;
    private short frameDelay;

    /**
     * The record is six bytes: three shorts.
     */
    public void read(DataInputStream dis) throws Exception {
        animationId = dis.readShort();
        flag = dis.readShort();
        frameDelay = dis.readShort();
    }

    protected void executeLogic(Actor srcActor, Actor actor) {
        actor.addFrameDelay(flag, frameDelay);
    }

    public String toString() {
        return super.toString();
    }
}
