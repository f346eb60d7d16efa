/*
 * A script unit runs once, setting system variable 0 from 0 to 1, and opens dialogs of types 2, 3
 * and 4. The test taps each one away in turn, then checks the DIALOG_JS log and that no dialog
 * text remains.
 */
package com.fennorix.engine.core.state;

import static com.fennorix.engine.game.ScriptGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fennorix.engine.game.ScriptGame;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoInteractiveDialogueStateTest {
	@TempDir
	Path folder;
	ScriptGame game;

	@AfterEach
	void stop() {
		game.harness.stop();
	}

	@Test
	void menuCustomAndNoticeDialogsShowTheirText() throws Exception {
		game = new ScriptGame(folder, 160, script(unit(IF, ALWAYS, when(svIs(0, EQ, 0)), setSv(0, SET, 1),
				dialog(2, 1, 0), dialog(3, 1, 0), dialog(4, 1, 0))), DIALOG_JS, new String[] {"Notice text"});
		game.forms().start();
		for (int type = 2; type <= 4; type++) {
			// Two frames give each dialog time to show before its text is checked; the tap at
			// (240,100) then closes it.
			game.harness.frames(2);
			assertTrue(game.dialogTextShown(), "type " + type);
			game.harness.tap(240, 100);
		}
		game.harness.frames(2);
		// The log must read exactly "cddd" after all three dialogs have closed.
		assertEquals("cddd", game.log());
		assertFalse(game.dialogTextShown());
	}
}
