/*
 * Scales an actor over time. read loads the inherited animationId, two float ratios and a short
 * duration, and executeLogic passes them unchanged to setScale.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * 设置角色比例<br>
 */
public class SetActorScaleTerminalAddin extends BindingActorAITerminal implements IInput {
    private float scaleX;// x缩放比率
    private float scaleY;// y缩放比率
    private short scaleTime;// 缩放时间

    /**
     * The record is twelve bytes: a short, two four-byte floats and a short.
     */
    public void read(DataInputStream dis) throws Exception {
        animationId = dis.readShort();
        scaleX = dis.readFloat();
        scaleY = dis.readFloat();
        scaleTime = dis.readShort();
    }

    protected void executeLogic(Actor srcActor, Actor actor) {
        actor.setScale(scaleX, scaleY, scaleTime);
    }

    public String toString() {
        return super.toString();
    }
}
