/*
 * Changes the engine frame rate. read takes one byte, and execute hands it to the JsGameEngine
 * singleton whichever actor runs the terminal, then returns 0.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * 设置游戏频率<br>
 */
public class SetFpsTerminalAddin extends AITerminal implements IInput {
    private byte fps;// 帧数

    public void read(DataInputStream dis) throws Exception {
        // The value is a signed byte, so it can hold at most 127.
        fps = dis.readByte();
    }

    public void initialize(Actor actor) {
        super.initialize(actor);
    }

    public int execute(Actor actor) {
        JsGameEngine.getInstance().setFps(fps);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
