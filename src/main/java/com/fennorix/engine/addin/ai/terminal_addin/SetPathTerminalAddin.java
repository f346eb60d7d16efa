/*
 * Assigns a path to an actor by group id and path id. read loads the inherited animationId, a mode
 * byte and two shorts.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * 设置角色当前行进路线<br>
 */
public class SetPathTerminalAddin extends BindingActorAITerminal implements IInput {
    private byte type;// 类型 0:直接指定 1:用自定义数据指定路径
    private short pathGroupId;// 路径组id
    private short pathId;// 路径id

    public void read(DataInputStream dis) throws Exception {
        animationId = dis.readShort();
        type = dis.readByte();
        pathGroupId = dis.readShort();
        pathId = dis.readShort();
    }

    protected void executeLogic(Actor srcActor, Actor actor) {
        // Mode 0 uses the two shorts directly. Mode 1 uses them as indexes into the actor's
        // customDatas and narrows the entries to short. Any other mode leaves the path unchanged.
        switch (type) {
            case 0:
                actor.setPath(pathGroupId, pathId);
                break;
            case 1:
                actor.setPath((short) actor.customDatas[pathGroupId], (short) actor.customDatas[pathId]);
                break;
        }
    }

    public String toString() {
        return super.toString();
    }
}
