/*
 * Places an actor at an offset from the camera's top-left corner.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.map.Map;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * 根据镜头坐标来设置角色坐标<br>
 * (根据镜头左上角坐标和传入的坐标定位)<br>
 */
public class SetXYByCameraTerminalAddin extends BindingActorAITerminal implements IInput {
    private short x;
    private short y;

    public void read(DataInputStream dis) throws Exception {
        animationId = dis.readShort();
        x = dis.readShort();
        y = dis.readShort();
    }

    protected void executeLogic(Actor srcActor, Actor actor) {
        // The old position is cleared from the map's actor layer first, using the actor's current
        // BASEINFO_X and BASEINFO_Y.
        actor.getMap().clearActorLayerData(actor.baseInfos[Actor.BASEINFO_X], actor.baseInfos[Actor.BASEINFO_Y]);
        // With camera left 100 and x 20, the new x is 120. Each sum is narrowed to short.
        actor.setXY((short) (Map.getCameraLeft() + x),(short) (Map.getCameraTop() + y));
    }

    public String toString() {
        return super.toString();
    }
}
