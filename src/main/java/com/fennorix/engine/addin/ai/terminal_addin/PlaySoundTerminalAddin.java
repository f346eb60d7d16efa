/*
 * Plays a sound loaded once in initialize, starting it again from stop whenever execute runs while
 * it is still playing.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.CIL.device.IPlayer;
import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

/**
 * 播放声音
 */
public class PlaySoundTerminalAddin extends AITerminal implements IInput {

	private short mediaId;
	private byte loopCount;

	private IPlayer player;

	@Override
	public void read(DataInputStream dataInput) throws Exception {
		mediaId = dataInput.readShort();
		loopCount = dataInput.readByte();
	}

	@Override
	public void initialize(Actor actor) {
		super.initialize(actor);
		// The player is fetched once here, so execute must not run before initialize.
		player = gamedataAddin.getPlayer(mediaId, 0);
		player.setLoopCount(loopCount);
	}

	@Override
	public int execute(Actor actor) {
		try {
			// A sound that is already playing is stopped first, then started again. Failures are
			// printed and execute still returns 0.
			if (player.isPlaying()) {
				player.stop();
			}
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
