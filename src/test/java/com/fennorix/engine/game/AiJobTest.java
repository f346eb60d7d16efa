package com.fennorix.engine.game;

import static com.fennorix.engine.game.AiGame.*;
import static com.fennorix.engine.game.SceneGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Actors' AI rules, read from ai/aiN.bin when the scene loads, run every frame (game folder by AiGame). */
class AiJobTest {
	@TempDir
	Path folder;
	GameHarness harness;
	Actor hero, enemy, third;

	@AfterEach
	void stop() {
		harness.stop();
	}

	static byte[] setState(int state) throws Exception {
		// Terminal 1 on the owner (-1) with direction code 5, which keeps the direction.
		return p("sssb", 1, -1, state, 5);
	}

	/** CustomData terminal on an actor: customData[id] = value. */
	static byte[] setData(int anim, int id, int value) throws Exception {
		return p("sssbii", 4, anim, id, 1, value, value);
	}

	void start(byte[] dataLayer, byte[][] heroRules, short[]... more) throws Exception {
		harness = new GameHarness(folder);
		AiGame.write(harness, dataLayer, heroRules, more);
		JsGameEngine engine = harness.start();
		// Waits up to 300 frames for "c0", the new-game completion logged by GameRunTest.UI_JS.
		// The assert after the loop reports a timeout.
		for (int i = 0; i < 300 && !((String) engine.invokeFunction("getLog")).endsWith("c0"); i++)
			harness.frames(1);
		assertTrue(((String) engine.invokeFunction("getLog")).endsWith("c0"), "game not loaded");
		hero = Scene.getCurHero();
		Actor[] actors = hero.getScene().getSrcActors();
		enemy = actors[1];
		// Only set when a test passes an extra actor.
		third = actors.length > 2 ? actors[2] : null;
	}

	/**
	 * Hero: IF RIGHT held: state 1, move right, customData 1 = customData 1 + constant 1 / ELSEIF: state 0;
	 * IF its attack box meets the enemy's collision box: customData 0 = 1 / ELSEIF: 0; IF customData 1 >= 3: customData 2 = 1.
	 */
	@Test
	void heroRulesRunEveryFrame() throws Exception {
		// An empty 30x10 data layer, one byte per tile.
		start(new byte[300], new byte[][] {
				rule(0, new byte[][] {KEY_HELD_RIGHT}, setState(1), MOVE_RIGHT,
						p("ssbsbsbsbsbs", 9, -1, 2, 1, 1, -1, 2, 1, 0, -1, -1, 1)),
				rule(1, none(), setState(0)),
				rule(0, new byte[][] {p("sssbbb", 7, -1, 1, 2, 2, 1)}, setData(-1, 0, 1)),
				rule(1, none(), setData(-1, 0, 0)),
				rule(0, new byte[][] {p("sssbi", 4, -1, 1, 3, 3)}, setData(-1, 2, 1))});
		// With no key held the hero keeps state 0 at x 80. Its attack box reaches 120 and the
		// enemy's collision box starts at 224, so no data is written.
		harness.frames(2);
		assertEquals(0, hero.baseInfos[Actor.BASEINFO_STATE]);
		assertEquals(80, hero.getX());
		assertArrayEquals(new int[] {0, 0, 0, 0}, hero.customDatas);

		harness.game.keyPressed(PhysicsKey.PHY_KEY_RIGHT);
		for (int i = 1; i <= 3; i++) {
			harness.frames(1);
			assertEquals(1, hero.baseInfos[Actor.BASEINFO_STATE]);
			// Four pixels per frame. The counter rule comes before the ">= 3" rule, so customData
			// 2 turns 1 in the same frame that customData 1 reaches 3.
			assertEquals(80 + 4 * i, hero.getX());
			assertEquals(i, hero.customDatas[1]);
			assertEquals(i < 3 ? 0 : 1, hero.customDatas[2]);
		}
		while (hero.getX() < 200) {
			// x + 40 > 224: the attack box's right edge has passed the enemy's collision box at
			// 240 - 16. With 4-pixel steps from 80 this is first true at x 188.
			assertEquals(hero.getX() + 40 > 224 ? 1 : 0, hero.customDatas[0], "x " + hero.getX());
			harness.frames(1);
		}
		assertEquals(1, hero.customDatas[0]);
		harness.game.keyReleased(PhysicsKey.PHY_KEY_RIGHT);
		harness.frames(2);
		assertEquals(0, hero.baseInfos[Actor.BASEINFO_STATE]);
		// The loop stops at the first x >= 200, which is 80 + 4 * 30. After the release the hero
		// holds there.
		assertEquals(200, hero.getX());
		// Owner -1 writes only the hero's data.
		assertEquals(0, enemy.customDatas[0]);
	}

	@Test
	void anIfWithoutConditionsKeepsItsElseIfFromRunning() throws Exception {
		start(new byte[300], new byte[][] {rule(0, none(), p("sssbii", 4, -1, 0, 0, 1, 1)),
				rule(1, none(), p("sssbii", 4, -1, 1, 0, 1, 1))});
		harness.frames(2);
		// An IF without conditions holds every frame, so its ELSEIF, which would write customData
		// 1, never runs.
		assertTrue(hero.customDatas[0] > 0);
		assertEquals(0, hero.customDatas[1]);
	}

	/** customData 0: attack box meets attack box, customData 1: collision box meets collision box (hero, enemy). */
	@Test
	void rectanglesOfTheSameKindAreTakenFromBothActors() throws Exception {
		start(new byte[300], new byte[][] {rule(0, new byte[][] {p("sssbbb", 7, -1, 1, 2, 1, 1)}, setData(-1, 0, 1)),
				rule(1, none(), setData(-1, 0, 0)),
				rule(0, new byte[][] {p("sssbbb", 7, -1, 1, 3, 2, 1)}, setData(-1, 1, 1)),
				rule(1, none(), setData(-1, 1, 0))});
		// Rows are {hero x, attack overlap, collision overlap}. Attack boxes meet once x + 40 >
		// 240 - 40 (x > 160). Collision boxes meet once x + 16 > 224 (x > 208).
		int[][] expected = {{80, 0, 0}, {180, 1, 0}, {230, 1, 1}};
		for (int[] e : expected) {
			hero.setXY(e[0], 128);
			harness.frames(1);
			assertEquals(e[1], hero.customDatas[0], "attack boxes at x " + e[0]);
			assertEquals(e[2], hero.customDatas[1], "collision boxes at x " + e[0]);
		}
	}

	/** Value 5 at tiles (3,2) in the camera and (20,2) outside it, value 6 at (20,4); the picks are tile centres. */
	@Test
	void dataLayerRandomAccessPicksATileOfTheValueForTheOwner() throws Exception {
		byte[] layer = new byte[300];
		// The layer is row-major, 30 tiles wide: index y * 30 + x.
		layer[2 * 30 + 3] = 5;
		layer[2 * 30 + 20] = 5;
		layer[4 * 30 + 20] = 6;
		start(layer, new byte[][] {rule(0, none(), p("ssssbb", 42, -1, 0, 1, 5, 0), p("ssssbb", 42, -1, 2, 3, 6, 1),
				p("ssssbb", 42, -1, 0, 1, 7, 0))});
		harness.frames(1);
		// Tile centres are tile * 32 + 16, so (3,2) gives 112,80 and (20,4) gives 656,144. No tile
		// holds 7, so the third pick leaves customData 0 and 1 as the first pick set them.
		assertArrayEquals(new int[] {3 * 32 + 16, 2 * 32 + 16, 20 * 32 + 16, 4 * 32 + 16}, hero.customDatas);
	}

	/**
	 * ReplaceActor: the enemy stands for the first actor whose customData 0 plus the owner's customData 1 is 7 (the NPC);
	 * then customData 2 of "the enemy" = 1 (the enemy itself while none matches).
	 */
	@Test
	void replaceActorComparesWithTheOwnersData() throws Exception {
		start(new byte[300], new byte[][] {rule(0, none(),
				p("ssbbsbbsbbbsbsbi", 12, 1, -1, 0, 1, 0, 2, 0, 0, 0, 1, -1, 2, 1, 0, 7), setData(1, 2, 1))},
				actor(6, 2, 400, 128, 2, DO_LOGIC | VISIBLE));
		// The rule already ran during the loading frames. With no match yet, the enemy itself was
		// marked, so the mark is cleared before the match is set up.
		assertEquals(1, enemy.customDatas[2]);
		enemy.customDatas[2] = 0;
		// 5 + the hero's 2 = 7, so the third actor now matches.
		third.customDatas[0] = 5;
		hero.customDatas[1] = 2;
		harness.frames(1);
		assertEquals(1, third.customDatas[2]);
		assertEquals(0, enemy.customDatas[2]);
	}

	/** EmittedParticles on a binding placeholder (class 8): modifies customData 0 of the owner's bound actors. */
	@Test
	void emittedParticlesOnAPlaceholderReachTheOwnersBoundActors() throws Exception {
		start(new byte[300], new byte[][] {rule(0, none(),
				p("ssbsbbsssssibsbsb", 17, 2, 0, 0, 0, 0, 0, 0, -1, 2, 0, 0, 0, -1, 2, 0, 1))},
				actor(8, 2, 400, 128, 2, DO_LOGIC));
		// The enemy is bound to the hero. The expected result changes the bound enemy's 9 and
		// leaves the hero's 9 alone.
		hero.addBindingObject(enemy);
		enemy.customDatas[0] = 9;
		hero.customDatas[0] = 9;
		harness.frames(1);
		assertEquals(0, enemy.customDatas[0]);
		assertEquals(9, hero.customDatas[0]);
	}
}
