/*
 * Puts an actor into a given state and direction. read loads the inherited animationId, the state
 * short and the direction byte.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * 设置角色状态<br>
 */
public class SetStateTerminalAddin extends BindingActorAITerminal implements IInput {

    private byte dir;
    private short state;

    public void read(DataInputStream dis) throws Exception {
        animationId = dis.readShort();
        state = dis.readShort();
        dir = dis.readByte();
    }

    protected void executeLogic(Actor srcActor, Actor actor) {
        // setState runs first, then setDirection with false as its second argument.
        actor.setState(state);
        actor.setDirection(dir,false);
    }

    public String toString() {
        return super.toString();
    }
}
