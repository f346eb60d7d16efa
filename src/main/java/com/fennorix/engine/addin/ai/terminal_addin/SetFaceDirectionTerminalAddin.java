/*
 * Turns an actor to a fixed direction, stored as one byte after the inherited animationId.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * 设置角色方向
 */
public class SetFaceDirectionTerminalAddin extends BindingActorAITerminal implements IInput {
    private byte dir;// 方向

    public void read(DataInputStream dis) throws Exception {
        animationId = dis.readShort();
        dir = dis.readByte();
    }

    protected void executeLogic(Actor srcActor, Actor actor) {
        // Passes true as the second argument, while SetStateTerminalAddin passes false.
        actor.setDirection(dir, true);
    }

    public String toString() {
        return super.toString();
    }
}
