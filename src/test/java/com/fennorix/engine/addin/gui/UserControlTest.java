/*
 * Tests the ui.js-bound features of UserControl on a form built by UiFile.start: scale and alpha
 * runs, linear moves, mouse handlers and their removal, the response rectangle, colour tags in
 * text and UI painter loop counts. Every callback is a ui.js function from COUNT, mostly count,
 * which adds one to the sender's text. A test therefore learns how often a callback ran by reading
 * getText. Button text starts empty, and Number('') is 0 in JavaScript, so the first call writes
 * "1".
 */
package com.fennorix.engine.addin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.engine.addin.animation.Action;
import com.fennorix.engine.addin.animation.Animation;
import com.fennorix.engine.addin.animation.AnimationProject;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.game.GameHarness;
import com.fennorix.framework.components.UIPainter;
import com.fennorix.framework.components.UIPainterPlayer;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** UserControl's ui.js joins (callbacks by JS function name) and the Control rules behind them. */
class UserControlTest {
	/** ui.js handler counting its calls in the sender's text. */
	static final String COUNT = "function main_onLoad(form, e) {}\n"
			+ "function count(sender, e) { sender.setText('' + (Number(sender.getText()) + 1)); }\n"
			+ "function moved(sender, e) { count(sender, e); if (String(sender.getText()) == '1') sender.addLinearMove(50, 200, 3, 'moved'); }\n"
			+ "function made() { var b = ui.createButton(10, 200, 100, 40); ui.getActiveForm().addControl(b); return b; }\n"
			+ "function side() { var f = ui.createForm(240, 0, 240, 160); f.addMouseUp('count'); ui.showDialog(f); return f; }\n";
	/**
	 * Background of every button from button(); a pixel of this colour shows the button is still
	 * painted opaque.
	 */
	static final int GREY = 0xFF808080;

	@TempDir
	Path folder;
	GameHarness harness;

	@AfterEach
	void stop() {
		harness.stop();
	}

	/**
	 * A 100x40 button with empty text, so count writes "1" on its first call.
	 */
	UiFile.Ctl button(String name, int x, int y) {
		UiFile.Ctl button = new UiFile.Ctl(UiFile.BUTTON, name, x, y, 100, 40);
		button.back = GREY;
		return button;
	}

	@Test
	void scaleAndAlphaRunForTheirDurationFromTheStartValue() throws Exception {
		// Button s spans 10..110 x 10..50 and button a spans 10..110 x 100..140.
		harness = UiFile.start(folder, COUNT, button("s", 10, 10), button("a", 10, 100));
		UserControl scaled = UiFile.control("s");
		UserControl faded = UiFile.control("a");
		// made() in COUNT creates a 100x40 button at (10,200) and adds it to the active form; this
		// covers a control made in code rather than read from the UI file.
		UserControl made = (UserControl) JsGameEngine.getInstance().getJsAddin().invokeFunction("made");
		// The same call on the made button must end at width 200, twice its own width of 100, just
		// as s ends at scaleX 2.0.
		scaled.addScale(4, 100, 100, 200, 200, "count");
		made.addScale(4, 100, 100, 200, 200, "count");
		faded.addAlpha(4, 255, 0, false, "count");
		assertEquals(1.0f, scaled.getScaleX());
		harness.frames(1);
		// (15,105) lies inside button a; one frame into the four-frame fade it still reads as
		// GREY.
		assertEquals(GREY, harness.screen.getRGB(15, 105), "still mostly opaque after one frame");
		// Seven frames in all, past the four-frame duration; each callback must have run exactly
		// once.
		harness.frames(6);
		assertEquals(2.0f, scaled.getScaleX());
		assertEquals("1", scaled.getText());
		assertEquals(200, made.getWidth(), "a control made in code scales from its own size");
		assertEquals("1", made.getText());
		assertEquals(0xFF203040, harness.screen.getRGB(15, 105), "faded out");
		assertEquals("1", faded.getText());
	}

	@Test
	void removeMouseUpDownMoveTakesEveryHandlerOff() throws Exception {
		harness = UiFile.start(folder, COUNT, button("b", 10, 10));
		UserControl button = UiFile.control("b");
		// The combined handler is added and removed, then the separate up and down handlers are
		// added and removed; after the drag and release below the text must stay empty.
		button.addMouseUpDownMove("count");
		button.removeMouseUpDownMove("count");
		button.addMouseUp("count");
		button.addMouseDown("count");
		button.removeMouseUp("count");
		button.removeMouseDown("count");
		harness.drag(20, 20, 30, 25);
		harness.game.touchUp(30, 25, 0);
		harness.frames(1);
		assertEquals("", button.getText());
	}

	@Test
	void mouseUpTestsTheTouchedControlsResponseRectangle() throws Exception {
		UiFile.Ctl button = button("b", 10, 10);
		// Only the client rectangle answers touches, and it is 50 wide instead of the button's
		// 100.
		button.responseClient = true;
		button.clientX = 40;
		button.clientW = 50;
		harness = UiFile.start(folder, COUNT, button);
		UserControl control = UiFile.control("b");
		control.addMouseUp("count");
		harness.game.touchDown(70, 20, 0);
		harness.frames(1);
		// x 105 is still inside the button (10..110) but past the 50-wide client rectangle, so
		// count must not run.
		harness.game.touchUp(105, 20, 0);
		harness.frames(1);
		assertEquals("", control.getText(), "released outside the client rectangle");
		harness.tap(70, 20);
		assertEquals("1", control.getText());

		// side() shows a 240x160 form at (240,0) whose mouse-up handler is count; the tap at
		// (300,50) falls at (60,50) inside it.
		Form side = (Form) JsGameEngine.getInstance().getJsAddin().invokeFunction("side");
		harness.frames(1);
		harness.tap(300, 50);
		assertEquals("1", side.getText(), "released on a form that is not at (0,0)");
	}

	@Test
	void linearMoveEndsOnceAndAMoveChainedFromItsCallbackRuns() throws Exception {
		harness = UiFile.start(folder, COUNT, button("b", 10, 10));
		UserControl button = UiFile.control("b");
		// moved counts the call, and on the first end it chains a move to (50,200). The second end
		// sets the text to "2" and chains nothing more, so the button finishes at (50,200).
		button.addLinearMove(100, 150, 3, "moved");
		harness.frames(12);
		assertEquals(50, button.getLeft());
		assertEquals(200, button.getTop());
		assertEquals("2", button.getText());
		button.setLeft(5);
		harness.frames(1);
		assertEquals(5, button.getLeft(), "an ended move lets go of the control");
		// A ten-frame move to x 300 is replaced after two frames by a three-frame move to x 200;
		// if the first kept running, left would end near 300.
		button.addLinearMove(300, 10, 10, "count");
		harness.frames(2);
		button.addLinearMove(200, 10, 3, "count");
		harness.frames(12);
		assertEquals(200, button.getLeft(), "a move started during another one replaces it");
	}

	@Test
	void aColorTagPaintsItsTextInTheWholeHexColor() throws Exception {
		harness = UiFile.start(folder, COUNT, button("b", 10, 10));
		UiFile.control("b").setText("<color=ffcc0000>MMMM</color>");
		harness.frames(1);
		boolean shown = false;
		// Searches the button's whole 100x40 area for one pixel of exactly 0xFFCC0000, which is
		// the tag's eight hex digits with alpha ff.
		for (int x = 10; x < 110; x++)
			for (int y = 10; y < 50; y++)
				shown |= harness.screen.getRGB(x, y) == 0xFFCC0000;
		assertTrue(shown);
	}

	@Test
	void painterLoopCountCallsTheCallbackAtTheEndOfEachPlay() throws Exception {
		harness = UiFile.start(folder, COUNT, button("b", 10, 10));
		UserControl button = UiFile.control("b");
		UIPainter painter = new UIPainter() {
			public AnimationProject getAnimationProject() {
				return UIAddin.getInstance().getAnimationProject();
			}

			// one play per frame; a play that ends counts down the loops left, as Actor.drawOnUI does
			public Action drawOnUI(IGraphics g, UIPainterPlayer player, int x, int y, float scaleX, float scaleY) {
				// Counting down each draw stands for one finished play per frame; the guard keeps
				// loopIndex from going below zero.
				if (player.loopIndex > 0) {
					player.loopIndex--;
				}
				return null;
			}

			public Action drawOnUI(IGraphics g, UIPainterPlayer player, Animation animation, int actionIndex, int x,
					int y, float scaleX, float scaleY) {
				return null;
			}

			public boolean isDisposed() {
				return false;
			}
		};
		button.addUIPainter(painter, 0, 0);
		// Two plays, then count; after four frames count has run twice, giving "2".
		button.setUIPainterLoopCount(painter, 2, false, "count");
		harness.frames(4);
		assertEquals("2", button.getText());
	}
}
