/*
 * Script conduct that shows a non-interactive dialogue. read decodes a fixed record: a flag word,
 * speaker name id, colour and size, dialogue type, UI id, face actor and face ids, a text id and a
 * question id. The text id is resolved to its string while loading. runConduct registers this
 * object with the engine's non-interactive dialogue state and switches to that state. The getters
 * expose the decoded values, and the flag word packs the head-flip, pause and selective-dialogue
 * bits.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.core.state.NoInteractiveDialogueState;
import com.fennorix.engine.util.GameUtils;

import java.io.DataInputStream;

public class DoDialogAddin extends AbstractConduct {
    /**
     * Codes for the type byte read from the stream; this class stores the byte but does not
     * compare it against any of them.
     */
    public static final int DIALOG_TYPE_NORMAL = 0;
    public static final int DIALOG_TYPE_FORCE = 1;
    public static final int DIALOG_TYPE_MENU = 2;
    public static final int DIALOG_TYPE_CUSTOM = 3;
    public static final int DIALOG_TYPE_NOTICE = 4;
    /**
     * Bit masks within flag; for example, a flag of 0x5 sets the head-flip and selective-dialogue
     * bits but not pause.
     */
    private static final int FLAG_HEAD_FLIPX = 0x1;
    private static final int FLAG_PAUSE = 0x2;
    private static final int FLAG_CONTAINSELECTIVEDIALOGUE = 0x4;
    private short flag;
    private short nameId;
    private int nameColor;
    private byte nameSize;
    private byte type;
    private short uiId;
    private short faceActorId;
    private short faceId;
    private String content;
    private short questionId;

    @Override
    public void read(DataInputStream in) throws Exception {
        flag = in.readShort();
        nameId = in.readShort();
        nameColor = in.readInt();
        nameSize = in.readByte();
        type = in.readByte();
        uiId = in.readShort();
        faceActorId = in.readShort();
        faceId = in.readShort();
        // The text id is kept only in a local, because only the looked-up string is stored.
        int textId = in.readInt();
        questionId = in.readShort();

        // content is resolved once here, so the text is fixed at load time and not looked up again
        // on each run.
        content = JsGameEngine.getInstance().getText(textId);
    }

    @Override
    public byte runConduct(ScriptHolder owner) {
        // state 9 is the non-interactive dialogue state
        NoInteractiveDialogueState state = (NoInteractiveDialogueState)JsGameEngine.getInstance().getState(GameEngine.STATE_SCRIPT_NOINTERACTIVE_DIALOG);
        // The state gets this whole conduct rather than copies of its fields, and the assignment
        // comes before the switch.
        state.setDoDialogAddin(this);
        JsGameEngine.getInstance().setState(GameEngine.STATE_SCRIPT_NOINTERACTIVE_DIALOG);
        return RC_EXECUTING_CURRENT_SCRIPT;
    }
    
    @Override
    public void dispose() {
        super.dispose();
        
        // Only the text reference is cleared; the numeric fields keep their values after dispose.
        content = null;
    }

    public short getNameId() {
        return nameId;
    }

    public int getNameColor() {
        return nameColor;
    }

    public byte getNameSize() {
        return nameSize;
    }

    public byte getType() {
        return type;
    }

    public short getUiId() {
        return uiId;
    }

    public short getFaceActorId() {
        return faceActorId;
    }

    public short getFaceId() {
        return faceId;
    }

    public String getContent() {
        return content;
    }

    /**
     * Each flag getter tests a single bit of flag through GameUtils.checkFlag, independently of
     * the other bits.
     */
    public boolean isHeadFlipX() {
        return GameUtils.checkFlag(flag, FLAG_HEAD_FLIPX);
    }
    
    public boolean isPause() {
        return GameUtils.checkFlag(flag, FLAG_PAUSE);
    }
    
    public boolean containSelectiveDialogue() {
        return GameUtils.checkFlag(flag, FLAG_CONTAINSELECTIVEDIALOGUE);
    }

    public short getQuestionId() {
        return questionId;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
