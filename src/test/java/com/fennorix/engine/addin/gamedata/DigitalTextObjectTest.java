/*
 * JUnit test that starts a script game in a temporary folder, gives the current hero a digital
 * entry, renders one frame and checks that something cyan was painted. The harness is stopped
 * after each test.
 */
package com.fennorix.engine.addin.gamedata;

import static com.fennorix.engine.game.ScriptGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Hero;
import com.fennorix.engine.game.ScriptGame;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DigitalTextObjectTest {
	@TempDir
	Path folder;
	ScriptGame game;

	@AfterEach
	void stop() {
		game.harness.stop();
	}

	/**
	 * Samples every second pixel of the 480x320 screen and returns true at the first opaque cyan
	 * (0xFF00FFFF) pixel.
	 */
	boolean cyanPainted() {
		for (int x = 0; x < 480; x += 2)
			for (int y = 0; y < 320; y += 2)
				if (game.harness.screen.getRGB(x, y) == 0xFF00FFFF)
					return true;
		return false;
	}

	@Test
	void clearingTheDigitOfATypeWithoutAnimationKeepsTheOthers() throws Exception {
		game = new ScriptGame(folder, 160, script(), "", new String[0]);
		game.start();
		Hero hero = Scene.getCurHero();
		hero.addDigital(5, (short) 0, new short[] {-1, -1}, new short[] {0, -40});
		hero.reset();
		game.harness.frames(1);
		assertTrue(cyanPainted());
	}
}
