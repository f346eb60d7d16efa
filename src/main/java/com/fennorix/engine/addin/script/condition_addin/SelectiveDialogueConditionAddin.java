/*
 * True when the chosen answer to a selective dialogue equals an answer index read from the stream.
 * The dialogue is fetched by questionId from the shared game data, so the target holder is not
 * used.
 */
package com.fennorix.engine.addin.script.condition_addin;

import com.fennorix.engine.addin.gamedata.SelectiveDialogue;
import com.fennorix.engine.addin.script.AbstractCondition;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

public class SelectiveDialogueConditionAddin extends AbstractCondition{
    private short questionId;
    private byte answerId;
    
    @Override
    public void read(DataInputStream dis)throws Exception {
        questionId = dis.readShort();
        answerId = dis.readByte();
    }

    @Override
    public boolean checkCondition(ScriptHolder target) {
        SelectiveDialogue selectiveDialogue = (SelectiveDialogue)gamedataAddin.getSelectiveDialogues()[questionId];
        // Plain equality is used here, with no operator code, unlike the other comparing
        // conditions.
        return selectiveDialogue.getSelectedIndex() == answerId;
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
