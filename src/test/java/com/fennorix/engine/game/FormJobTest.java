/*
 * Opens a UI form with a label, button, check box, list view and joystick through UiFile.start.
 * UI_JS binds each control in main_onLoad to a handler that writes into the "title" label. The
 * test then taps or drags each control and reads the title text, screen pixels, the check box
 * state and MultiKeys.
 */
package com.fennorix.engine.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennorix.engine.addin.gui.CheckBox;
import com.fennorix.engine.addin.gui.Form;
import com.fennorix.engine.addin.gui.UiFile;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.operate.Key;
import com.fennorix.engine.operate.MultiKeys;
import com.fennorix.framework.components.Control;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A form from a UI file opens from ui.js and its controls answer touches through the ui.js handlers. */
class FormJobTest {
	/**
	 * onOk also asks for 9.u, which is never written, and puts whether the result was null into
	 * the title. The check box handler is bound through createJsEventHandler while the others are
	 * bound by function name, so both ways are covered.
	 */
	static final String UI_JS = "var title;\n"
			+ "function main_onLoad(form, e) {\n"
			+ "  title = form.getControl('title'); title.setText('loaded');\n"
			+ "  form.getControl('ok').addMouseUp('onOk');\n"
			+ "  form.getControl('cb').addCheckedChanged(ui.createJsEventHandler('onCheck'));\n"
			+ "  form.getControl('list').addSelectedIndexChanged('onItem');\n"
			+ "  form.getControl('joy').addDirectionChanged('onJoy');\n"
			+ "}\n"
			+ "function onOk(sender, e) { title.setText('ok, missing ' + (ui.createDialog('9.u') == null)); }\n"
			+ "function onCheck(sender, e) { title.setText('checked ' + sender.isChecked()); }\n"
			+ "function onItem(list, e) { title.setText('item ' + list.getSelectedIndex()); }\n"
			+ "function onJoy(joy, e) { title.setText('joy ' + e.getDirection()); }\n";

	@TempDir
	Path folder;
	GameHarness harness;

	@AfterEach
	void stop() {
		harness.stop();
	}

	@Test
	void formFromUiFileOpensAndItsControlsCallTheUiJsHandlers() throws Exception {
		// Theme frame 0 is the red square and frame 1 the blue one, both centred on each control's
		// middle. The list view holds 2 items of 100x50, and the joystick's centre is (380,230).
		harness = UiFile.start(folder, UI_JS,
				new UiFile.Ctl(UiFile.LABEL, "title", 10, 10, 200, 30).theme(UiFile.NORMAL, 0),
				new UiFile.Ctl(UiFile.BUTTON, "ok", 10, 60, 100, 40).theme(UiFile.NORMAL, 0),
				new UiFile.Ctl(UiFile.CHECK_BOX, "cb", 150, 60, 40, 40).theme(UiFile.NORMAL, 0).theme(UiFile.SELECTED, 1),
				UiFile.listView("list", 10, 120, 200, 50, 100, 50),
				UiFile.joystick("joy", 2, 300, 150, 160));
		harness.frames(1);

		Form main = JsGameEngine.getInstance().getUIAddin().getActiveForm();
		Control title = main.getControl("title");
		assertEquals("loaded", title.getText());
		// (5,5) is outside every control, so it shows the form's back colour.
		assertEquals(0xFF203040, harness.screen.getRGB(5, 5));
		// (110,25), (60,80) and (170,80) are the middles of the label, the button and the check
		// box.
		assertEquals(UiFile.RED, harness.screen.getRGB(110, 25), "label NORMAL theme");
		assertEquals(UiFile.RED, harness.screen.getRGB(60, 80), "button NORMAL theme");
		assertEquals(UiFile.RED, harness.screen.getRGB(170, 80), "check box NORMAL theme");

		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.err is swapped so the tap's log of the missing file can be counted; finally
		// restores it even if the tap throws.
		System.setErr(new PrintStream(log, true));
		try {
			harness.tap(30, 70);
		} finally {
			System.setErr(err);
		}
		assertEquals("ok, missing true", title.getText());
		assertTrue(log.size() > 0, "the missing UI file is logged");

		harness.tap(170, 80);
		// The extra frame paints the check box after its state change, so the SELECTED theme
		// shows.
		harness.frames(1);
		assertTrue(((CheckBox) main.getControl("cb")).isChecked());
		assertEquals("checked true", title.getText());
		assertEquals(UiFile.BLUE, harness.screen.getRGB(170, 80), "check box SELECTED theme");

		// The list starts at x 10 with 100-wide items, so x 160 hits item 1.
		harness.tap(160, 140);
		assertEquals("item 1", title.getText());

		// Moves 50 left and 2 down from the joystick's centre, which the handler reports as
		// direction 2 with the left key held.
		harness.drag(380, 230, 330, 232);
		MultiKeys.updateKeys(); // the game form does this each frame; here none is shown
		assertTrue(MultiKeys.isKeyHold(Key.GK_LEFT), "joystick left presses the left key");
		assertEquals("joy 2", title.getText());
		// Releasing the touch, painting a frame and refreshing the keys must let go of the left
		// key.
		harness.game.touchUp(330, 232, 0);
		harness.frames(1);
		MultiKeys.updateKeys();
		assertFalse(MultiKeys.isKeyHold(Key.GK_LEFT));
	}
}
