/*
 * Recolours scene elements. read takes a reference flag and a colour, and execute forwards both to
 * the scene of whichever actor runs the terminal, always returning 0.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * 对场景中的物件进行颜色变换<br>
 */
public class SceneColorationTerminalAddin extends AITerminal implements IInput {
    private short flag;// 场景物件引用标识
    private int color;// 颜色值

    public void read(DataInputStream dis) throws Exception {
        flag = dis.readShort();
        color = dis.readInt();
    }

    public void initialize(Actor actor) {
        super.initialize(actor);
    }

    /**
     * No target actor is resolved here; only the calling actor's scene is used.
     */
    public int execute(Actor actor) {
        actor.getScene().setElementColor(flag,color);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
