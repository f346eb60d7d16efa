/*
 * Drives ScriptGame worlds through GameHarness key presses, taps and frames, then reads the ui.js
 * log letters, system variates, goods counts, the player cache and the active form. Each test
 * builds its game in the temporary folder, may add or rewrite files before start(), and the
 * harness is stopped after each test.
 */
package com.fennorix.engine.game;

import static com.fennorix.engine.game.ScriptGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fennorix.CIL.device.IPlayer;
import com.fennorix.engine.addin.gui.UIAddin;
import com.fennorix.engine.addin.gui.UiFile;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.Hero;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Story scripts, dialogs, selective dialogue, shopping and music through ui.js forms. */
class ScriptJobTest {
	/**
	 * Text ids 0..5 in order: the question record uses 2 with options 3 and 4, and the goods name
	 * uses 5.
	 */
	static final String[] TEXTS = {"Hello hero", "Take this gift", "Which road", "Left road", "Right road", "Potion"};
	/**
	 * Each onLoad pushes a letter ('d', 'q' or 's'), so the log shows which form the script
	 * opened. onBuy pushes 'b' after taking the item's price from property 16 of the current hero.
	 */
	static final String UI_JS = DIALOG_JS + "var shopForm;\n"
			+ "function choice_onLoad(form, e) { log.push('q');"
			+ " eng.setInteractiveDialogForm(form, form.getControl('question'), form.getControl('options')); }\n"
			+ "function shop_onLoad(form, e) { log.push('s'); shopForm = form; var goods = form.getControl('goods');"
			+ " eng.setShoppingForm(goods, null, 0, 0); goods.addSelectedIndexChanged('onBuy');"
			+ " form.getControl('close').addMouseUp('onClose'); }\n"
			+ "function onBuy(list, e) { var it = list.getControl(list.getSelectedIndex()).getTag(); var hero = eng.getCurHero();"
			+ " hero.addProperty(16, -it.getPrice()); hero.addGoods(it, 1); log.push('b'); }\n"
			+ "function onClose(sender, e) { shopForm.close(); }\n";
	@TempDir
	Path folder;
	ScriptGame game;

	@AfterEach
	void stop() {
		game.harness.stop();
	}

	/**
	 * String.valueOf gives "null" when no form is active, so the comparisons need no null check.
	 */
	String activeForm() {
		return String.valueOf(UIAddin.getInstance().getActiveForm());
	}

	@Test
	void npcScriptShowsDialogsSetsDataAsksSellsAndPlaysMusic() throws Exception {
		// System variate 0 steps 0, 1, 2, 3, so each ENTER beside the NPC matches only the next
		// NEAR_ENTER unit. Units 3 and 4 fire without a key once variate 0 is 2. The ELSEIF writes
		// 2 into variate 1 when option 1 was not the answer.
		byte[] script = script(
				unit(IF, NEAR_ENTER, when(svIs(0, EQ, 0)), dialog(0, 1, 0), dialog(0, 1, 1), setSv(0, SET, 1), addGoods(0, 1)),
				unit(IF, NEAR_ENTER, when(svIs(0, EQ, 1)), music(true, 0), choose(0, 2), setSv(0, SET, 2)),
				unit(IF, ALWAYS, when(svIs(0, EQ, 2), answered(0, 1)), setSv(0, SET, 3), setSv(1, SET, 1)),
				unit(ELSEIF, ALWAYS, when(svIs(0, EQ, 2)), setSv(0, SET, 3), setSv(1, SET, 2)),
				unit(IF, NEAR_ENTER, when(svIs(0, EQ, 3)), music(true, 0), shop(0, 3), music(false, 0)));
		// Table and record pairs: question text 2 with options 3 and 4, goods named by text 5 at
		// price 30, a trader selling goods 0, and media 0 named "song".
		game = new ScriptGame(folder, 160, script, UI_JS, TEXTS, SELECTIVE_DLG, question(2, 3, 4), GOODS, goods(5, 30),
				TRADER, trader(0), MEDIA, media("song"));
		game.forms();
		game.start();
		GameHarness h = game.harness;
		Hero hero = Scene.getCurHero();

		h.press(PhysicsKey.PHY_KEY_ENTER, 2);
		assertEquals("c", game.log(), "not near the NPC yet");
		// The hero starts at x 160, left of the NPC's activate box x 200..299. Holding RIGHT for
		// 12 frames must bring it inside that box.
		h.press(PhysicsKey.PHY_KEY_RIGHT, 12);
		assertTrue(hero.getX() >= 200 && hero.getX() < 300, "x " + hero.getX());
		h.press(PhysicsKey.PHY_KEY_ENTER, 2);
		assertEquals("cd", game.log());
		assertEquals("dlg", activeForm());
		assertTrue(game.dialogTextShown(), "dialog text in the ui.js form");
		// y 100 is above the dialog button (y 200..300), yet the tap still moves on to the second
		// dialog.
		h.tap(240, 100);
		h.frames(2);
		assertEquals("cdd", game.log());
		// Variate 0 is still 0 here, because the conducts after a dialog wait until it is
		// dismissed.
		assertEquals(0, game.variate(0));
		h.tap(240, 100);
		h.frames(2);
		assertEquals(1, game.variate(0));
		assertEquals(1, game.engine.getGameDataAddin().getGoods(0).getCount());
		assertTrue(hero.getGoodsList().contains(game.engine.getGameDataAddin().getGoods(0)));
		assertTrue(game.engine.isInGameRunState());
		h.frames(2);
		assertFalse(game.dialogTextShown(), "dialog closed");

		Map<?, IPlayer> players = game.engine.getGameDataAddin().getPlayerCache();
		h.press(PhysicsKey.PHY_KEY_ENTER, 2);
		assertEquals("cddq", game.log(), "the dialog unit does not run again");
		assertEquals(1, players.size());
		IPlayer song = players.values().iterator().next();
		assertTrue(song.isPlaying());
		// Options start at y 80 and each item is 40 high, so y 140 lands in item 1 (120..160).
		// That answers option 1 and takes unit 3's branch.
		h.tap(240, 140);
		h.frames(4);
		assertEquals(3, game.variate(0));
		assertEquals(1, game.variate(1), "branch of option 1");

		hero.setProperty(Actor.PROPERTY_MONEY, 100);
		h.press(PhysicsKey.PHY_KEY_ENTER, 2);
		assertEquals("cddqs", game.log());
		assertEquals("Potion\n30", UiFile.control("goods").getControl(0).getText());
		assertEquals(1, players.size());
		assertSame(song, players.values().iterator().next(), "PlayMusic reuses the cached player");
		// Goods slot 0 covers x 20..240, y 20..100. Paying 30 leaves 100 - 30 = 70, and the count
		// becomes 2 with the gift from unit 1.
		h.tap(100, 50);
		assertEquals("cddqsb", game.log());
		assertEquals(70, hero.getProperty(Actor.PROPERTY_MONEY));
		assertEquals(2, game.engine.getGameDataAddin().getGoods(0).getCount());
		// The close button spans x 20..120, y 240..280. Closing the shop lets the script go on to
		// music(false, 0).
		h.tap(60, 260);
		h.frames(2);
		assertFalse(song.isPlaying(), "StopPlayMusic stops the player PlayMusic started");
		assertTrue(players.isEmpty());
		assertTrue(game.engine.isInGameRunState());
	}

	@Test
	void aTouchReachesTheConditionOfTheActorItHits() throws Exception {
		// ADD counts how often each unit fires: variate 0 counts touches on the hero, variate 1
		// touches on the NPC.
		byte[] script = script(unit(IF, ALWAYS, when(touched(0, true)), setSv(0, ADD, 1)),
				unit(IF, ALWAYS, when(touched(1, true)), setSv(1, ADD, 1)));
		game = new ScriptGame(folder, 160, script, "", TEXTS);
		short[] box = {-16, -32, 32, 32};
		// Rewrites both animations with the box in the fourth (touch) slot before start() loads
		// them.
		game.scene.animation(0, 0xFFFF0000, box, null, null, box).animation(1, 0xFF0000FF, box, null, null, box);
		game.start();
		// With box -16,-32,32,32, the NPC at 240,224 covers x 224..256, y 192..224, and the hero
		// at 160,128 covers x 144..176, y 96..128. So 240,210 hits only the NPC.
		game.harness.tap(240, 210);
		assertEquals(0, game.variate(0), "the hero is not touched");
		assertEquals(1, game.variate(1), "the NPC is touched once");
	}

	@Test
	void aSwitchedUiFormStaysUpWhileTheScriptRunsOn() throws Exception {
		String js = "var sw; function sw_onLoad(form, e) { log.push('w'); sw = form; form.getControl('ok').addMouseUp('onOk'); }\n"
				+ "function onOk(sender, e) { sw.close(); }\n";
		game = new ScriptGame(folder, 160, script(unit(IF, ALWAYS, when(svIs(0, EQ, 0)), switchUi(0, 4), setSv(0, SET, 1))),
				js, TEXTS);
		// Written after the constructor and before start(), so form 4.u exists when the script
		// switches to it.
		game.harness.file("ui/4.u", UiFile.file(UiFile.form("sw", 0).add(new UiFile.Ctl(UiFile.BUTTON, "ok", 20, 20, 100, 40))));
		game.start();
		game.harness.frames(2);
		assertEquals("cw", game.log());
		assertEquals(1, game.variate(0), "the script runs on in the script UI state");
		assertTrue(game.engine.isInGameRunState());
		assertEquals("sw", activeForm());
		// 60,40 is inside the ok button (x 20..120, y 20..60), whose mouse-up closes the form.
		game.harness.tap(60, 40);
		game.harness.frames(2);
		assertNotEquals("sw", activeForm());
		assertTrue(game.engine.isInGameRunState());
	}
}
