/*
 * Script conduct that starts a media player for a media id and loop count, restarting it if it is
 * already playing. The load type byte decides when the player is fetched from the game data addin:
 * 0 fetches it while reading, 1 fetches it on each run.
 */
package com.fennorix.engine.addin.script.conduct_addin;

import com.fennorix.CIL.device.IPlayer;
import com.fennorix.engine.addin.script.AbstractConduct;
import com.fennorix.engine.addin.script.ScriptHolder;

import java.io.DataInputStream;

public class PlayMusicAddin extends AbstractConduct {
    private IPlayer player;
    private short mediaId;
    private byte loopCount;
    private byte loadType;

    @Override
    public void read(DataInputStream in) throws Exception {
        mediaId = in.readShort();
        loopCount = in.readByte();
        loadType = in.readByte();
        // Any negative loop count becomes -1; for example, -5 becomes -1.
        if (loopCount < 0) {
            loopCount = -1;
        }
        // load type 0 loads the player up front, 1 loads it when run
        switch (loadType) {
        case 0 :
            player = gamedataAddin.getPlayer(mediaId, 1);
            player.setLoopCount(loopCount);
            break;
        }
    }

    @Override
    public byte runConduct(ScriptHolder owner) {
        try {
            // With load type 1, a player is fetched and its loop count set on every run.
            switch (loadType) {
            case 1 :
                player = gamedataAddin.getPlayer(mediaId, 1);
                player.setLoopCount(loopCount);
                break;
            }

            // A player that is still playing is stopped first, so start always begins from a
            // stopped player.
            if (player.isPlaying()) {
                player.stop();
            }
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RC_EXECUTING_NEXT_SCRIPT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
