/*
 * Runs a ui.js that shows a form with back colour 0xFF203040 and then calls engine.showTips at x
 * 100, y 200 and width 80, and checks row 203 for the tip's white back only between those edges.
 */
package com.fennorix.engine.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fennorix.engine.game.GameHarness;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShowTipsTest {
	@TempDir
	Path folder;
	GameHarness harness;

	@AfterEach
	void stop() {
		harness.stop();
	}

	@Test
	void showTipsFromUiJsDrawsTheTipAtItsPositionAndWidth() throws Exception {
		harness = new GameHarness(folder);
		harness.file("ui.js", "function hs_main(engine) { var ui = engine.getUIAddin();"
				+ " var form = ui.createForm(0, 0, 480, 320); form.setBackColor(0xFF203040); ui.showDialog(form);"
				+ " engine.showTips('hi', 0, 100, 200, 80, 20, 1000); }");
		harness.start();
		harness.frames(2);
		// x 170 is inside 100..180, while x 190 and x 90 fall just past either edge.
		assertEquals(0xFFFFFFFF, harness.screen.getRGB(170, 203), "white back from x 100 to 180");
		assertEquals(0xFF203040, harness.screen.getRGB(190, 203));
		assertEquals(0xFF203040, harness.screen.getRGB(90, 203));
	}
}
