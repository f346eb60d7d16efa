/*
 * Replaces one MLG on an actor with another. Both ids are taken from the actor's customDatas at
 * the two stored indexes, so each actor can map them differently.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * 替换MLG
 */
public class ReplaceMLGTerminalAddin extends BindingActorAITerminal implements IInput {
    private short oldMLGID;// 原MLGid
    private short newMLGID;// 新MLGid

    public void read(DataInputStream dis) throws Exception {
        animationId = dis.readShort();
        oldMLGID = dis.readShort();
        newMLGID = dis.readShort();
    }

    protected void executeLogic(Actor srcActor, Actor actor) {
        // Both entries are narrowed to short, so values outside the short range wrap around.
        actor.replaceMLG((short) actor.customDatas[oldMLGID], (short) actor.customDatas[newMLGID]);
    }

    public String toString() {
        return super.toString();
    }
}
