/*
 * Shows a text tip through the Tips singleton. initialize can resolve a target actor, and execute
 * looks up the message text and shows it either at fixed coordinates or with the overload that
 * takes no position.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.gui.Tips;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * 显示提示<br>
 */
public class ShowTipsTerminalAddin extends AITerminal implements IInput {
    private int messageId;// 对话ID
    private byte fontType;// 字号类型
    private byte fontSize;// 字号大小
    private int foreColor;// 字体色
    private int foreBorderColor;// 描边色
    private int backColor;// 背景色
    private int borderColor;// 边框色
    private short backWidth;// 背景宽
    private short backLeft;// 背景坐标X
    private short backTop;// 背景坐标Y
    private byte fontAnchor;// 跟随位置
    /**
     * A value of -1 means initialize looks up no target actor.
     */
    private short animationId;// 目标actorId
    private int actionId;// 行为id

    private Actor actorPainter;// 目标角色

    public void read(DataInputStream dis) throws Exception {
        messageId = dis.readInt();
        fontType = dis.readByte();
        fontSize = dis.readByte();
        foreColor = dis.readInt();
        foreBorderColor = dis.readInt();
        backColor = dis.readInt();
        borderColor = dis.readInt();
        backWidth = dis.readShort();
        backLeft = dis.readShort();
        backTop = dis.readShort();
        fontAnchor = dis.readByte();
        animationId = dis.readShort();
        // actionId is held as an int but read from the stream as a short.
        actionId = dis.readShort();
    }

    public void initialize(Actor actor) {
        super.initialize(actor);
        if (animationId != -1)
            actorPainter = getActor(actor, animationId);
    }

    public int execute(Actor actor) {
        checkError(actor);
        // If a target id is set but initialize found no actor, the acting actor becomes the
        // painter. That painter is then kept for later calls.
        if (animationId != -1 && actorPainter == null)
            actorPainter = actorPainter == null ? actor : actor.getReplaceActor(actorPainter);
        String tips = JsGameEngine.getInstance().getText(messageId);
        // Fixed coordinates are used only when backLeft and backTop are both zero or more. If
        // either is negative, the call without position and anchor is used.
        if (backLeft >= 0 && backTop >= 0)
            Tips.getInstance().show(tips, fontType, fontSize, foreColor, foreBorderColor, backColor, borderColor, backWidth, -1, backLeft, backTop, fontAnchor, actorPainter, actionId);
        else
            Tips.getInstance().show(tips, fontType, fontSize, foreColor, foreBorderColor, backColor, borderColor, backWidth, actorPainter, actionId);
        return 0;
    }

    public void dispose() {
        super.dispose();
        actorPainter = null;
    }

    public String toString() {
        return super.toString();
    }
}
