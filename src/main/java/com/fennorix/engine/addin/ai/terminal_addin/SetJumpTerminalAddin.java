/*
 * Starts an actor's jump by setting its jump speed. The speed is either the stored value itself or
 * the entry of the actor's customDatas at that index.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * 角色跳跃<br>
 */
public class SetJumpTerminalAddin extends BindingActorAITerminal implements IInput {
    private boolean isCustomData;// 是否使用自定义数据
    private int value;// 数值

    public void read(DataInputStream dis) throws Exception {
        animationId = dis.readShort();
        isCustomData = dis.readBoolean();
        value = dis.readInt();
    }

    protected void executeLogic(Actor srcActor, Actor actor) {
        // With isCustomData set, value is an index: value 4 uses customDatas[4]. Otherwise value
        // is the speed itself.
        if (isCustomData)
            actor.setJumpSpeed(actor.customDatas[value]);
        else
            actor.setJumpSpeed(value);
    }

    public String toString() {
        return super.toString();
    }
}
