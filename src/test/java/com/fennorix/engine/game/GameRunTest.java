/*
 * Tests that write a full game folder with SceneGame into a fresh temporary directory, start the
 * engine through GameHarness and then drive it frame by frame with taps and key presses. The
 * script UI_JS records each step as letters in a log that getLog joins. waitFor advances frames
 * until a marker such as c0 appears, and otherwise fails showing the whole log. Results are read
 * from that log, from engine and actor state and from pixels of the harness screen. game() creates
 * the harness, so each test calls it before starting the engine and before stop() runs.
 */
package com.fennorix.engine.game;

import static com.fennorix.engine.game.SceneGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fennorix.engine.addin.gamedata.SystemVariate;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.ContinuousAttackObject;
import com.fennorix.engine.core.JsGameEngine;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** New game, game run, save and continue, scene switch (game folder written by SceneGame). */
class GameRunTest {
	/**
	 * Fully opaque ARGB values, the form getRGB returns, so they compare directly with screen
	 * pixels.
	 */
	static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, YELLOW = 0xFFFFFF00, CYAN = 0xFF00FFFF;
	/** hs_main logs whether the net addin is there and super variate 1, then starts a new game. */
	static final String UI_JS = "var log = [], eng;\n"
			+ "function hs_main(engine) { eng = engine;"
			+ " log.push('h' + (engine.getNetAddin() != null ? 1 : 0) + engine.getGameDataAddin().getSystemVariate(1).getValue());"
			+ " engine.setJsGameLoadEventHandler('onProgress', 'onComplete', 'onFailed'); engine.newGameLoad(0); }\n"
			+ "function onProgress(p) { if (log[log.length - 1] != 'p') log.push('p'); }\n"
			+ "function onComplete(type, hero) { log.push('c' + type);"
			+ " if (type == 0) eng.showGameEngineForm(); else eng.getGameForm().show(); }\n"
			+ "function load(sceneId) { eng.getGameForm().hide();"
			+ " if (sceneId < 0) eng.continueGameLoad(); else eng.switchGameLoad(sceneId, 600, 64, 3); }\n"
			+ "function onFailed() { log.push('f'); }\n"
			+ "function getLog() { return log.join(''); }\n";
	/**
	 * JUnit gives each test a new directory, so archives and record files never carry over between
	 * tests.
	 */
	@TempDir
	Path folder;
	GameHarness harness;
	JsGameEngine engine;

	@AfterEach
	void stop() {
		harness.stop();
	}

	/**
	 * Scene 0: 15x10 tiles (the screen, green), a wall in column 7, the hero (red, needs saving, shows digits) that moves
	 * right while RIGHT is held or while it is touched, an NPC (blue). Scene 1: 30x10 tiles, the hero. Game data: a hero,
	 * a task, a global and a super-global variate, a buff (+10 property 5), hero digits: minus HP yellow, combo cyan.
	 */
	SceneGame game() throws Exception {
		harness = new GameHarness(folder);
		// 150 cells for 15x10 tiles in row-major order; column 7 of row y is index y*15+7, e.g.
		// row 2 gives 37.
		byte[] wall = new byte[150];
		for (int y = 0; y < 10; y++)
			wall[y * 15 + 7] = 1;
		// Offsets -16,-32 and size 32x32 put the hero at 80,128 over x 64-95 and y 96-127, which
		// the pixel checks below rely on.
		short[] box = {-16, -32, 32, 32};
		byte[] touched = {0, 18, -1, -1, 0, 1};
		return new SceneGame(harness).sceneBin(1, 2, 2)
				.gamedata(HERO, hero(), TASK, task(), SYSTEM_VARIATE, sv(1), sv(0), BUFF, buff(5, 10),
						new short[] {0, -1, -1, 1, -1, -1})
				.dataAnimation(0, YELLOW, 10).dataAnimation(1, CYAN, 10)
				.map(0, 15, 10, wall).map(1, 30, 10, new byte[300])
				.animation(0, RED, box, null, null, box).animation(1, BLUE, box)
				.ai(0, rule(0, 0, new byte[][] {KEY_HELD_RIGHT}, new byte[][] {MOVE_RIGHT}),
						rule(0, 0, new byte[][] {touched}, new byte[][] {MOVE_RIGHT}))
				.ai(1)
				.scene(0, null, actor(0, 0, 80, 128, 0, COLLISION | DO_LOGIC | VISIBLE | NEED_SAVE | SHOW_DIGITAL),
						actor(6, 1, 48, 224, 1, DO_LOGIC | VISIBLE))
				.scene(1, null, actor(0, 0, 80, 128, 0, COLLISION | DO_LOGIC | VISIBLE | NEED_SAVE | SHOW_DIGITAL))
				.file("ui.js", UI_JS.getBytes());
	}

	String log() throws Exception {
		return (String) engine.invokeFunction("getLog");
	}

	/**
	 * Gives up after 300 frames; the assertion message is the log, so a failure shows how far the
	 * load got.
	 */
	void waitFor(String end) throws Exception {
		for (int i = 0; i < 300 && !log().endsWith(end); i++)
			harness.frames(1);
		assertTrue(log().endsWith(end), log());
	}

	/**
	 * c0 is the completion callback for type 0, the new game; one more frame passes before tests
	 * read pixels or the hero.
	 */
	void startNewGame() throws Exception {
		engine = harness.start();
		waitFor("c0");
		harness.frames(1);
	}

	int at(int x, int y) {
		return harness.screen.getRGB(x, y);
	}

	/**
	 * Samples every fourth pixel in both directions, so a colour is only found reliably in a patch
	 * at least 4 pixels wide.
	 */
	boolean painted(int argb) {
		for (int x = 0; x < GameHarness.WIDTH; x += 4)
			for (int y = 0; y < GameHarness.HEIGHT; y += 4)
				if (harness.screen.getRGB(x, y) == argb)
					return true;
		return false;
	}

	@Test
	void newGameRunsPaintsMovesSavesContinuesAndSwitches() throws Exception {
		game();
		startNewGame();
		// h, then 1 for a present net addin, then 0 for super variate 1; onProgress pushes p only
		// when the last entry is not p, so any number of progress calls leaves one p.
		assertTrue(log().startsWith("h10p"), log());
		Actor hero = Scene.getCurHero();
		assertEquals(0, engine.getCurSceneId());
		assertEquals(GREEN, at(8, 8));
		// The hero at 80,128 with its box covers 80,112; the NPC at 48,224 covers 48,208.
		assertEquals(RED, at(80, 112));
		assertEquals(BLUE, at(48, 208));

		// The tap lands on the hero and triggers the touched rule: x goes from 80 to 84, one
		// move-right step.
		harness.tap(80, 112);
		assertEquals(84, hero.getX());
		harness.press(PhysicsKey.PHY_KEY_RIGHT, 10);
		int saved = hero.getX();
		// Loose bounds, since the distance per frame of a held key is not asserted; the archive is
		// saved at this x.
		assertTrue(saved > 84 && saved < 200, "x " + saved);
		engine.saveGameArchive();
		assertTrue(engine.gameArchiveExist(0));
		harness.press(PhysicsKey.PHY_KEY_RIGHT, 60);
		assertEquals(220, hero.getX());
		assertEquals(RED, at(220, 112));

		// load(-1) hides the form and continues from archive 0, completing as c1; the hero is back
		// at the saved x, not at 220.
		engine.invokeFunction("load", -1);
		waitFor("c1");
		assertEquals(saved, Scene.getCurHero().getX());
		assertTrue(engine.deleteGameArchive(0));
		assertFalse(engine.gameArchiveExist(0));

		// A switch to scene 1 places the hero at 600,64 and completes as c2; scene 1 has no NPC,
		// so no blue is drawn.
		engine.invokeFunction("load", 1);
		waitFor("c2");
		harness.frames(1);
		assertEquals(1, engine.getCurSceneId());
		assertEquals(600, Scene.getCurHero().getX());
		assertEquals(64, Scene.getCurHero().getY());
		// The hero is drawn at screen 240,48 although its scene x is 600.
		assertEquals(RED, at(240, 48));
		assertFalse(painted(BLUE));
	}

	@Test
	void newGameWithAMissingSceneFileCallsTheFailedCallback() throws Exception {
		game();
		// Without the scene file the new game load fails and onFailed logs f.
		Files.delete(folder.resolve("scene/scene0.bin"));
		engine = harness.start();
		waitFor("f");
	}

	/** A missing image shows as one solid shape over the frame's module (hero at 80,128: x 64-95, y 96-127). */
	@Test
	void anActorWhoseImageIsMissingShowsASolidShapeOverItsFrame() throws Exception {
		game();
		Files.delete(folder.resolve("animation/image1.png"));
		startNewGame();
		int shape = at(64, 96);
		// >>> 24 gives the unsigned alpha byte, so 0xFF means fully opaque; both box corners match
		// and the pixels just left and right of the box stay green.
		assertEquals(0xFF, shape >>> 24);
		assertNotEquals(GREEN, shape);
		assertEquals(shape, at(95, 127));
		assertEquals(GREEN, at(63, 96));
		assertEquals(GREEN, at(96, 127));
	}

	@Test
	void superSystemVariatesAreReadBeforeHsMainAndPerRecordId() throws Exception {
		// A record file for record id 0 holding 7; h17 shows it was read before hs_main logged
		// super variate 1.
		game().file("storage/record/0.v0002.ssv", ints(1, 7));
		startNewGame();
		assertTrue(log().startsWith("h17"), log());
		SystemVariate superVariate = engine.getGameDataAddin().getSystemVariate(1);
		superVariate.setValue(5);
		// Record 1 has no file yet, so switching to it resets the value to 0 and the unsaved 5 is
		// lost; once 9 is saved for record 1, switching to 0 reads 7 again and back to 1 reads 9.
		engine.setSuperSystemVariatesRecordID((short) 1);
		assertEquals(0, superVariate.getValue());
		superVariate.setValue(9);
		engine.saveSuperSystemVariates();
		engine.setSuperSystemVariatesRecordID((short) 0);
		assertEquals(7, superVariate.getValue());
		engine.setSuperSystemVariatesRecordID((short) 1);
		assertEquals(9, superVariate.getValue());
	}

	@Test
	void archiveWithMoreTasksThanTheGameDataReadsWhatFollows() throws Exception {
		game();
		startNewGame();
		// Writes archive 0 directly: the hero at 100,96, two task values though the game data has
		// one task, then 42. Task 0 reads 3 and system variate 0 reads 42, so the extra task value
		// 4 is skipped rather than read as the variate.
		new SceneGame(harness).archive(actor(0, 0, 100, 96, 0, COLLISION | DO_LOGIC | VISIBLE), new short[] {3, 4}, 42);
		engine.invokeFunction("load", -1);
		waitFor("c1");
		assertEquals(3, engine.getGameDataAddin().getTask(0).getValue());
		assertEquals(42, engine.getGameDataAddin().getSystemVariate(0).getValue());
		assertEquals(100, Scene.getCurHero().getX());
	}

	@Test
	void savingKeepsTheBuffBonusOfAHeroThatNeedsSaving() throws Exception {
		game();
		startNewGame();
		Actor hero = Scene.getCurHero();
		// buff(5, 10) in the game data adds 10 to property 5; after saving the value must be
		// unchanged, neither dropped nor added twice.
		int before = hero.properties[5];
		hero.addBuff((short) 0, 1000, true, (short) 1);
		assertEquals(before + 10, hero.properties[5]);
		engine.saveGameArchive();
		assertEquals(before + 10, hero.properties[5]);
	}

	@Test
	void clearingOneDigitKeepsTheOthersDrawing() throws Exception {
		game();
		startNewGame();
		Actor hero = Scene.getCurHero();
		short[] noPath = {-1, -1};
		// Digit type 0 is drawn yellow and type 1 cyan per dataAnimation; the two offsets keep
		// them apart above the hero.
		hero.addDigital(5, (short) 0, noPath, new short[] {0, -40});
		hero.addDigital(7, (short) 1, noPath, new short[] {0, -80});
		harness.frames(1);
		assertTrue(painted(YELLOW) && painted(CYAN));
		// Clearing type 1 removes only the cyan digit; the yellow one still draws.
		hero.clearDigital((short) 1);
		harness.frames(1);
		assertTrue(painted(YELLOW));
		assertFalse(painted(CYAN));
	}

	@Test
	void continuousAttackUsesTheFlagItWasStartedWith() throws Exception {
		game();
		startNewGame();
		Actor hero = Scene.getCurHero();
		ContinuousAttackObject attack = hero.createContinuousAttackObject(1);
		// The attack is started with FLAG_CACLU_DEFENSE, and getAttackFlag must return that same
		// flag.
		attack.start(hero, (byte) 0, 10, 0, (short) Actor.FLAG_CACLU_DEFENSE, 0, (short) 1, null, null, null, null);
		assertEquals(Actor.FLAG_CACLU_DEFENSE, attack.getAttackFlag());
	}
}
