/*
 * Builds script games with ScriptGame and checks two rules. An ELSEIF unit runs only while the
 * unit before it is false. The near(0,1) condition turns true once the hero walks right. System
 * variables 0 and 1 count how often each unit's setSv ran.
 */
package com.fennorix.engine.addin.script;

import static com.fennorix.engine.game.ScriptGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.game.PhysicsKey;
import com.fennorix.engine.game.ScriptGame;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Script units: ELSEIF reads the result of the unit before it; condition 8 ActorNearActor. */
class ScriptUnitTest {
	@TempDir
	Path folder;
	ScriptGame game;

	@AfterEach
	void stop() {
		game.harness.stop();
	}

	@Test
	void elseIfRunsOnlyWhileTheUnitBeforeItIsFalse() throws Exception {
		game = new ScriptGame(folder, 260, script(unit(IF, NEAR, when(), setSv(0, ADD, 1)),
				unit(ELSEIF, ALWAYS, when(), setSv(1, ADD, 1))), "", new String[0]);
		game.start();
		game.harness.frames(6);
		// At the start the IF unit is true, so variable 0 grows and the ELSEIF unit never adds to
		// variable 1.
		assertTrue(game.variate(0) > 0);
		assertEquals(0, game.variate(1), "IF without conditions was true");
		// Twenty frames of right move the hero to x 300 or more; from then on variable 0 stops
		// growing and variable 1 grows.
		game.harness.press(PhysicsKey.PHY_KEY_RIGHT, 20);
		assertTrue(Scene.getCurHero().getX() >= 300, "x " + Scene.getCurHero().getX());
		int near = game.variate(0);
		game.harness.frames(6);
		assertEquals(near, game.variate(0));
		assertTrue(game.variate(1) > 0, "IF whose rule type fails is false");
	}

	@Test
	void actorNearActorTellsWhetherTheActorIsInTheOthersActivateBox() throws Exception {
		game = new ScriptGame(folder, 160, script(unit(IF, ALWAYS, when(near(0, 1)), setSv(0, ADD, 1))), "",
				new String[0]);
		game.start();
		game.harness.frames(4);
		assertEquals(0, game.variate(0));
		// Fourteen frames of right bring the hero close enough that the unit starts adding to
		// variable 0.
		game.harness.press(PhysicsKey.PHY_KEY_RIGHT, 14);
		assertTrue(game.variate(0) > 0);
	}
}
