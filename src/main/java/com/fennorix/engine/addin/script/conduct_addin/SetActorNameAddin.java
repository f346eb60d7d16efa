/*
 * Gives a target actor a displayed name, taken from the game data's actor descriptions, together
 * with a colour, font settings and an offset read from the script stream.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.gamedata.ActorDescription;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

/**
 * Sets the displayed name of the specified actor.
 */
public class SetActorNameAddin extends AbstractConduct {
    private short actorId;
    private short nameId;
    private byte fontType;
    private byte fontSize;
    private int nameColor;
    private short offsetX;
    private short offsetY;

    @Override
    public void read(DataInputStream in) throws Exception {
        actorId = in.readShort();
        nameId = in.readShort();
        // The stream order differs from the field order: the colour int comes before the two font
        // bytes, so reordering these reads would misparse every later value.
        nameColor = in.readInt();
        fontType = in.readByte();
        fontSize = in.readByte();
        offsetX = in.readShort();
        offsetY = in.readShort();
    }

    @Override
    public byte runConduct(ScriptHolder actor) {
        Actor target = getActor(((Actor) actor).getScene(), actorId);
        // nameId indexes the whole actor description table, and only the chosen entry's name is
        // passed on with the other settings.
        target.setName(((ActorDescription) gamedataAddin.getActorDescriptions()[nameId]).getName(), nameColor,
                fontType, fontSize, offsetX, offsetY);
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
