/*
 * Starts the engine on a harness folder to which the test adds no files, and checks the example
 * game that runs: after two frames the active form's first control reads Click me, pixel 10,10 has
 * the form's background, and a tap at 240,160 changes the text to Clicked.
 */
package com.fennorix.engine.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fennorix.engine.addin.gui.Form;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.components.Control;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameStartTest {
	@TempDir
	Path folder;
	GameHarness harness;

	@AfterEach
	void stop() {
		harness.stop();
	}

	@Test
	void exampleGameShowsItsFormAndAClickChangesTheButtonText() throws Exception {
		harness = new GameHarness(folder);
		harness.start();
		harness.frames(2);
		Form form = JsGameEngine.getInstance().getUIAddin().getActiveForm();
		Control button = form.getControl(0);
		assertEquals("Click me", button.getText());
		assertEquals(0xFF203040, harness.screen.getRGB(10, 10));
		harness.tap(240, 160);
		assertEquals("Clicked", button.getText());
	}
}
