/*
 * Runs ui.js scripts against the TimerGuideGame folder, one of them with a SceneGame scene added,
 * and checks timers, guide steps, controls bound to game values, texts and JSON data in storage.
 * The scripts expose their state through global functions called with js(), and framesUntil polls
 * state() between frames. The first test stops and restarts the harness on the same folder to see
 * what storage keeps. Each test stops the harness afterwards and restores the default locale it
 * may change.
 */
package com.fennorix.engine.game;

import static com.fennorix.engine.game.SceneGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fennorix.engine.addin.gui.ProgressBar;
import com.fennorix.engine.addin.timer.Timer;
import com.fennorix.engine.addin.timer.TimerAddin;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.components.Control;

import java.io.DataInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Timers, guides, UI value binding, texts and data storage. */
class TimerGuideJobTest {
	/**
	 * A code-made menu form starts the game on its first frame; when scene 0 and its hero are loaded, the code-made game
	 * form and dialog 1.u (label bound to the hero's HP, button with texts 0 and 1; a tap lowers the HP) are shown.
	 */
	static final String JOB_JS = """
			var engine, menu, hero, fired = 0, runs = 0;
			var JsonStore = Packages.com.fennorix.engine.storage.JsonDataStorageEngine;
			function hs_main(e) {
				engine = e;
				e.setJsNotifyUpdateUIEventHandler("onValue");
				e.setJsGameLoadEventHandler("onProgress", "onComplete", "onFailed");
				e.getTimerAddin().create(1, 1, false, "onOnce");
				e.getTimerAddin().create(2, 1, true, "onLoop");
				var input = e.newDataInputStream("data.json");
				var store = new JsonStore(input == null ? null : new Packages.org.json.JSONObject(input.readUTF()));
				if (input != null) { runs = store.readInt("runs"); input.close(); }
				store.write("runs", runs + 1);
				store.write("run" + runs, e.translateText("World"));
				store.close();
				var out = e.newDataOutputStream("data.json");
				out.writeUTF(store.getUpdatedJsonObject().toString());
				out.close();
				menu = e.getUIAddin().createForm(0, 0, 480, 320);
				e.getUIAddin().showDialog(menu);
				e.getUIAddin().addMainloopRunnable("startGame");
			}
			function startGame() { engine.getUIAddin().removeMainloopRunnable("startGame"); engine.newGameLoad(0); }
			function onProgress(p) {}
			function onFailed() {}
			function onValue(actor, type, id) {}
			function main_onLoad(form, e) {}
			function onComplete(type, h) {
				hero = h;
				engine.showGameEngineForm();
				var ui = engine.getUIAddin();
				ui.close(menu);
				var form = ui.createDialog("1.u");
				var label = form.getControl("hp");
				label.setText(String(hero.getData(1, 0)));
				engine.addUpdateUITextHandler(label, hero, 1, 0);
				form.getControl("ok").setText(engine.getText(0) + " " + engine.getText(1));
				form.getControl("ok").addMouseUp(ui.createJsMouseEventHandler("onOk"));
				ui.showDialog(form);
			}
			function onOk(sender, e) { hero.setProperty(0, hero.getData(1, 0) - 10, false); }
			function onOnce(timer, seconds) { fired++; }
			function onLoop(timer, seconds) { timer.setValue(timer.getValue() + 1); }
			function guideReady(control, name) { return control.getName() == name; }
			function state() { return (hero == null ? "-" : "h") + fired + " " + engine.getTimerAddin().getTimer(2).getValue() + " " + runs; }
			""";
	/**
	 * Background of form main. Reading this colour at a pixel means no guide dimming is drawn over
	 * it.
	 */
	static final int BACK = 0xFF203040;

	@TempDir
	Path folder;
	GameHarness harness;
	/**
	 * Captured when the test instance is created, so stop() can undo Locale.setDefault.
	 */
	Locale locale = Locale.getDefault();

	@AfterEach
	void stop() {
		harness.stop();
		Locale.setDefault(locale);
	}

	GameHarness game(String uiJs) throws Exception {
		harness = TimerGuideGame.harness(folder, uiJs);
		short[] box = {-16, -32, 32, 32};
		// Scene 0 with one hero at 80,128 lets newGameLoad(0) in JOB_JS complete. The 10x8 map
		// takes a data layer of 10 * 8 = 80 bytes.
		new SceneGame(harness).sceneBin(1, 1, 1).map(0, 10, 8, new byte[80]).animation(0, 0xFFFF0000, box, null).ai(0)
				.scene(0, null, actor(0, 0, 80, 128, 0, DO_LOGIC | VISIBLE));
		return harness;
	}

	static Object js(String function, Object... args) throws Exception {
		return JsGameEngine.getInstance().getJsAddin().invokeFunction(function, args);
	}

	/** Runs frames until state() starts with the prefix, at most max frames. */
	void framesUntil(String prefix, int max) throws Exception {
		// Checks before each frame, so it stops as soon as state() matches. On timeout the
		// assertion reports the last state.
		for (int i = 0; i < max && !((String) js("state")).startsWith(prefix); i++) {
			harness.frames(1);
		}
		assertTrue(((String) js("state")).startsWith(prefix), (String) js("state"));
	}

	@Test
	void timersGuideHpLabelTextsAndJsonDataAcrossARestart() throws Exception {
		Locale.setDefault(Locale.FRANCE);
		game(JOB_JS).start();
		harness.frames(10);
		// Pattern: any hero marker, fired 0, timer 2 value 0, and runs 0 because data.json does
		// not exist yet.
		assertTrue(((String) js("state")).matches(".0 0 0"), "no timer ran out in the first frames");
		framesUntil("h", 100);
		harness.frames(2);
		JsGameEngine engine = JsGameEngine.getInstance();
		var form = engine.getUIAddin().getActiveForm();
		assertEquals("Hello Monde", form.getControl("ok").getText());
		assertEquals("100", form.getControl("hp").getText());
		// 10,300 is on form main outside every control. The guide step dims it, while the guided
		// ok button (x 140..340, y 130..190) stays drawn above the dimming.
		assertNotEquals(BACK, harness.screen.getRGB(10, 300), "guide step dims its form");
		assertEquals(0xFF808080, harness.screen.getRGB(150, 140), "guided button above the dimming");
		// The tap hits ok. That ends the one-step group 7 and runs onOk, which lowers HP from 100
		// to 90, and the bound label follows.
		harness.tap(240, 160);
		harness.frames(1);
		assertEquals(BACK, harness.screen.getRGB(10, 300), "guide group done");
		assertEquals("90", form.getControl("hp").getText());
		// First waits for the one-shot timer 1 (fired 1), then for timer 2's looping handler to
		// raise its value to 2.
		framesUntil("h1", 120);
		framesUntil("h1 2", 120);
		harness.stop();

		// Second start on the same folder: data.json now exists, so runs reads 1.
		harness.start();
		framesUntil("h", 100);
		harness.frames(2);
		assertEquals(BACK, harness.screen.getRGB(10, 300), "finished guide group kept in .guide");
		// fired is back at 0 because the script variables start afresh. Timer 2's value is
		// expected to be at least the 2 reached before the stop.
		assertTrue(((String) js("state")).matches("h0 [2-9] 1"), (String) js("state"));
		harness.stop();
		try (DataInputStream in = new DataInputStream(Files.newInputStream(folder.resolve("storage/record/data.json")))) {
			// Only the keys written in the second run are expected: runs 1 + 1 = 2, and run1
			// translated to "Monde". similar() also requires equal key sets, so an extra run0
			// would fail.
			assertTrue(new JSONObject("{\"runs\":2,\"run1\":\"Monde\"}").similar(new JSONObject(in.readUTF())));
		}
	}

	static final String GUIDE_JS = """
			var ui, popup;
			function hs_main(e) { ui = e.getUIAddin(); ui.showDialog(ui.createDialog("1.u")); }
			function guideReady(control, name) { return control.getName() == name; }
			function main_onLoad(form, e) {}
			function show() { popup = ui.createForm(0, 0, 10, 10); ui.showDialog(popup); }
			function close() { ui.close(popup); }
			""";

	@Test
	void aGuideStepUpWhileAnotherFormIsShownAndClosedTakesOneClick() throws Exception {
		// Replaces guide.bin with a two-step group 7: the ok button first, then the label hp.
		harness = TimerGuideGame.harness(folder, GUIDE_JS).file("guide.bin", out -> {
			out.writeInt(1);
			out.writeInt(7);
			out.writeInt(2);
			for (String name : new String[] {"ok", "hp"}) {
				out.writeUTF("main");
				out.writeShort(1);
				out.writeUTF(name);
				out.writeShort(-1);
				out.writeShort(-1);
				out.writeUTF("guideReady," + name);
			}
		});
		harness.start();
		harness.frames(2);
		// Showing and closing another form before the first tap must not cost step 1 an extra
		// click.
		js("show");
		harness.frames(2);
		js("close");
		harness.frames(2);
		Path saved = folder.resolve("storage/record/0.guide");
		harness.tap(240, 160);
		harness.frames(1);
		assertNotEquals(BACK, harness.screen.getRGB(10, 300), "step 2 dims the form");
		assertNotEquals(0xFF808080, harness.screen.getRGB(150, 140), "step 1's button no longer above the dimming");
		// 0.guide is read here as ints: 0 while the group runs, and after the group ends, 1
		// followed by group id 7.
		assertArrayEquals(new byte[4], Files.readAllBytes(saved), "no group saved before its end");
		// 100,25 lies in label hp (x 10..210, y 10..40), the target of step 2.
		harness.tap(100, 25);
		harness.frames(1);
		assertEquals(BACK, harness.screen.getRGB(10, 300), "guide group done");
		assertArrayEquals(new byte[] {0, 0, 0, 1, 0, 0, 0, 7}, Files.readAllBytes(saved));
	}

	static final String FORM_JS = """
			var engine, form, calls = "";
			function hs_main(e) {
				engine = e;
				form = e.getUIAddin().createDialog("1.u");
				e.getUIAddin().showDialog(form);
			}
			function guideReady(control, name) { return false; }
			function main_onLoad(form, e) {}
			function onOnce(timer, seconds) {}
			function onValue(actor, type, id) { calls += (actor == null ? "-" : "a") + type + "." + id + " "; }
			function bind() {
				var bar = new Packages.com.fennorix.engine.addin.gui.ProgressBar(10, 50, 100, 10);
				form.addControl(bar);
				engine.setJsNotifyUpdateUIEventHandler("onValue");
				engine.addUpdateUITextHandler(form.getControl("hp"), null, 3, 0);
				engine.addUpdateProgressBarHandler(bar, null, 3, 0, 0, 200);
				return bar;
			}
			function change(value) {
				engine.getGameDataAddin().getSystemVariate(0).setValue(value);
				engine.notifyUpdateUI(null, 3, 0);
				engine.notifyUpdateUI(null, 4, 1);
				return calls;
			}
			""";

	JsGameEngine startForm() throws Exception {
		harness = TimerGuideGame.harness(folder, FORM_JS);
		JsGameEngine engine = harness.start();
		harness.frames(1);
		return engine;
	}

	@Test
	void timerCountsInSecondsShowsOnItsControlAndTimersFollowTheArchiveSlot() throws Exception {
		JsGameEngine engine = startForm();
		TimerAddin timers = engine.getTimerAddin();
		// Timer 3 starts at 5 seconds and counts down. Adding 60 gives 65, minus the time already
		// elapsed, hence 63..65.
		Timer timer = timers.create(3, 5, false, "onOnce");
		timer.addSeconds(60);
		assertTrue(timer.getSeconds() >= 63 && timer.getSeconds() <= 65, "seconds left: " + timer.getSeconds());
		Control label = engine.getUIAddin().getActiveForm().getControl("hp");
		// In mm:ss, 63..65 seconds show as 01:03..01:05.
		timer.bindingControl(label, "mm:ss");
		harness.frames(15);
		assertTrue(label.getText().matches("01:0[345]"), label.getText());

		// Timers follow the archive slot: slot 1 starts without timer 3, and switching back to
		// slot 0 drops timer 4 and restores timer 3 with its seconds.
		timers.save();
		engine.setGameArchiveRecordID((short) 1);
		assertNull(timers.getTimer(3));
		timers.create(4, 9, true, "onOnce");
		timers.save();
		engine.setGameArchiveRecordID((short) 0);
		assertNull(timers.getTimer(4));
		assertTrue(timers.getTimer(3).getSeconds() >= 60);
	}

	@Test
	void boundControlsShowTheValueAndOtherChangesGoToTheJsFunction() throws Exception {
		startForm();
		ProgressBar bar = (ProgressBar) js("bind");
		// Only the 4.1 notice reaches onValue, written as "-" for no actor plus type.id. The 3.0
		// notice goes to the label and the 0..200 bar that bind() attached, which both show 150.
		assertEquals("-4.1 ", js("change", 150));
		assertEquals("150", JsGameEngine.getInstance().getUIAddin().getActiveForm().getControl("hp").getText());
		assertEquals(150, bar.getValue());
		assertEquals(200, bar.getMaximum());
	}

	@Test
	void textsAreNotTranslatedForTheLanguageTheyAreWrittenIn() throws Exception {
		// English matches "en", the language text.bin is written in, so no translation replaces
		// "World" or "Hello".
		Locale.setDefault(Locale.ENGLISH);
		JsGameEngine engine = startForm();
		assertEquals("World", engine.getText(1));
		assertEquals("", engine.getText(-1));
		assertEquals("Hello", engine.translateText("Hello"));
	}
}
