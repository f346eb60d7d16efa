/*
 * Starts a ScriptGame in a temporary folder, sets up digital text on a hero or on a cloned label,
 * renders one frame and checks the screen for cyan. Each test must assign game, because stop reads
 * it after every test.
 */
package com.fennorix.engine.addin.gamedata;

import static com.fennorix.engine.game.SceneGame.*;
import static com.fennorix.engine.game.ScriptGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fennorix.engine.addin.gui.Label;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Hero;
import com.fennorix.engine.core.JsGameEngine;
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
	 * Samples every second pixel of a 480x320 area (240 by 160, so 38400 reads) and returns on the
	 * first opaque cyan pixel, 0xFF00FFFF.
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

	@Test
	void aCloneOfALabelWithDigitTextPaintsTheDigits() throws Exception {
		// bytes(1) is the short 1 written big-endian, {0, 1}, passed right after the DIGITAL table
		// id.
		game = new ScriptGame(folder, 160, script(), "", new String[0], DIGITAL, bytes(1));
		game.start();
		Label label = new Label(200, 40, 120, 80);
		label.getClientRectangle().width = 120;
		label.getClientRectangle().height = 80;
		label.setTextAlign((short) 32);
		label.setDigitalText(12, (short) 0);
		// Only the clone is added to the active form, so any digits that get painted must come
		// from the clone.
		JsGameEngine.getInstance().getUIAddin().getActiveForm().addControl((Label) label.clone());
		game.harness.frames(1);
		assertTrue(cyanPainted());
	}
}
