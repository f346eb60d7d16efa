/*
 * Stops playback of a media resource through the game data add-in, with the resource number read
 * as one short from the script stream.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

/**
 * Stop playing music/sounds
 *
 */
public class StopPlayMusicAddin extends AbstractConduct {
    /**
     * The media resource number
     */
    private short mediaId;

    @Override
    public void read(DataInputStream in) throws Exception {
        mediaId = in.readShort();
    }

    @Override
    public byte runConduct(ScriptHolder actor) {
        // The id goes unchanged to stopPlay, and the script always moves on to its next conduct.
        gamedataAddin.stopPlay(mediaId);
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
