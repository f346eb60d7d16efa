/*
 * Drives three joysticks on one UI form with touch events and checks the held game keys, the text
 * that the shared ui.js handler writes, the knob drawing and the engine's joystick angle.
 * UiFile.start builds the form and paints two frames. Each step then sends touches, paints frames
 * and reads MultiKeys, the "out" label, screen pixels or JsGameEngine.
 */
package com.fennorix.engine.addin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.game.GameHarness;
import com.fennorix.engine.operate.Key;
import com.fennorix.engine.operate.MultiKeys;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Joystick types two-vertical (1) and the hidden-when-released types (5-9). */
class JoystickTest {
	/**
	 * main_onLoad binds all three joysticks to the one onJoy handler, which writes the sender's
	 * name and the event direction into "out", so one text check shows both which joystick fired
	 * and in which direction.
	 */
	static final String UI_JS = "function main_onLoad(form, e) { form.getControl('v').addDirectionChanged('onJoy');"
			+ " form.getControl('h').addDirectionChanged('onJoy'); form.getControl('a').addDirectionChanged('onJoy'); }\n"
			+ "function onJoy(joy, e) { ui.getActiveForm().getControl('out').setText(joy.getName() + ' ' + e.getDirection()); }\n";

	@TempDir
	Path folder;
	GameHarness harness;

	@AfterEach
	void stop() {
		harness.stop();
	}

	/**
	 * Reads the key state after frames have run; it must be called after the touch frames so that
	 * the refresh sees their keys.
	 */
	boolean held(int gameKey) {
		MultiKeys.updateKeys(); // the game form does this each frame; here none is shown
		return MultiKeys.isKeyHold(gameKey);
	}

	/**
	 * The frame after touchUp lets the engine handle the release before the next pixel or key
	 * check.
	 */
	void release(int x, int y) {
		harness.game.touchUp(x, y, 0);
		harness.frames(1);
	}

	@Test
	void twoVerticalAndHiddenTypesPressKeysAndCallBack() throws Exception {
		// Each joystick is 100 square: v spans x 10..110 with centre (60,60), h spans 130..230
		// with centre (180,60), and a spans 250..350 with centre (300,60).
		harness = UiFile.start(folder, UI_JS, new UiFile.Ctl(UiFile.LABEL, "out", 0, 200, 100, 30),
				UiFile.joystick("v", 1, 10, 10, 100), UiFile.joystick("h", 5, 130, 10, 100),
				UiFile.joystick("a", 9, 250, 10, 100));
		UserControl out = UiFile.control("out");

		// Starts at v's centre and moves 30 down and 2 right, so the drag is mostly vertical.
		harness.drag(60, 60, 62, 90);
		assertTrue(held(Key.GK_DOWN), "two-vertical down");
		assertEquals("v 1", out.getText());
		release(62, 90);

		// (175,55) lies in the 20x20 knob square around h's centre (170..190, 50..70), so it shows
		// the form's back colour only while no knob is drawn.
		assertEquals(0xFF203040, harness.screen.getRGB(175, 55), "type 5 hidden while released");
		harness.game.touchDown(180, 60, 0);
		harness.frames(1);
		assertEquals(UiFile.RED, harness.screen.getRGB(175, 55), "type 5 knob drawn while pressed");
		assertFalse(held(Key.GK_LEFT), "a touch that is not dragged presses no key");
		// From (180,60) this moves 30 right and 1 down, so the direction is right.
		harness.game.touchMove(210, 61, 0);
		harness.frames(1);
		assertTrue(held(Key.GK_RIGHT), "type 5 right");
		assertEquals("h 3", out.getText());
		release(210, 61);
		assertEquals(0xFF203040, harness.screen.getRGB(175, 55));

		// Starts at a's centre and moves 30 straight down, which the engine reports as 90 degrees.
		harness.drag(300, 60, 300, 90);
		assertEquals(90, JsGameEngine.getInstance().getJoystickAngleDegree(), "type 9 angle");
		assertEquals("a -1", out.getText());
		release(300, 90);
		assertEquals(-1, JsGameEngine.getInstance().getJoystickAngleDegree());
	}
}
