/*
 * Tests that build a one-scene game with SceneGame and ParticleGame, where key presses drive the
 * hero's AI rules to emit particles and to start or close particle effects. game() writes
 * everything except particle.bin and path.bin. Each test adds those on the returned ParticleGame
 * before startNewGame runs the engine. Results come from the particle pool, the effect cache, the
 * enemy's properties, the script log and the yellow pixels on screen row 112.
 */
package com.fennorix.engine.game;

import static com.fennorix.engine.game.ParticleGame.*;
import static com.fennorix.engine.game.SceneGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fennorix.CIL.graphics2d.particleeffect.IParticleEffect;
import com.fennorix.engine.addin.particle.Particle;
import com.fennorix.engine.addin.particle.ParticleAddin;
import com.fennorix.engine.addin.particleeffect.ParticleEffectAddin;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.factory.GameAddinFactory;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Particles (particle.bin, path.bin, AI terminal 17, hit effects) and particle effects (terminal 40, UI). */
class ParticleJobTest {
	/**
	 * Opaque ARGB values, matching the screen's pixels.
	 */
	static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, YELLOW = 0xFFFFFF00;
	/** A new game; spark(loop, fn) shows effect e0 on the game form with the complete callback fn. */
	static final String UI_JS = "var log = [], eng;\n"
			+ "function hs_main(engine) { eng = engine;"
			+ " engine.setJsGameLoadEventHandler('onProgress', 'onComplete', 'onFailed'); engine.newGameLoad(0); }\n"
			+ "function onProgress(p) {}\n"
			+ "function onComplete(type, hero) { log.push('c'); eng.showGameEngineForm(); }\n"
			+ "function onFailed() { log.push('f'); }\n"
			+ "function spark(loop, fn) { eng.getGameForm().addParticleEffect('e0', 10, 10, loop, fn); }\n"
			+ "function onSpark(control, effect) { log.push('s'); control.removeParticleEffect('e0'); }\n"
			+ "function onLoop(control, effect) { log.push('l'); }\n"
			+ "function getLog() { return log.join(''); }\n";
	@TempDir
	Path folder;
	GameHarness harness;
	JsGameEngine engine;

	@AfterEach
	void stop() {
		harness.stop();
	}

	/** AI condition 0 Key: pressed, key, true. */
	static byte[] pressed(int key) {
		return new byte[] {0, 0, 0, (byte) key, 1};
	}

	/** AI terminal 17: the owner emits shots group 0, group 0 at its custom data offset (0, 1) against enemies. */
	static byte[] emit() throws Exception {
		return GameHarness.bytes(out -> {
			out.write(bytes(17, -1));
			out.write(new byte[] {0, 0, 0, 1, 0});
			out.write(bytes(0, 0, -1, 0, 0));
			out.writeInt(-1);
			out.write(new byte[] {0, -1, -1, 0, 0, 0, 0});
			out.write(bytes(0, 1));
		});
	}

	/** AI terminal 40: effect on the owner at its custom data offset (0, 1). */
	static byte[] effect(int index, int flag) {
		return bytes(40, -1, index, 0, 1, flag);
	}

	/**
	 * Scene 0: 15x10 tiles, the hero (red) at 80,128 emits a particle on RIGHT, shows effect e0 on LEFT and the looping
	 * e1 on UP, closes e1 on DOWN; an enemy (blue, HP 100) at 300,128; a hidden actor whose animation 2 (yellow 8x8) the particles use
	 * (particle animations are loaded with the scene's actors). Effects e0 and e1 last 3 frames.
	 */
	ParticleGame game() throws Exception {
		harness = new GameHarness(folder);
		short[] box = {-16, -32, 32, 32};
		short[] enemy = actor(ENEMY_CLASS, 1, 300, 128, 1, DO_LOGIC | VISIBLE);
		enemy[12] = 5;
		// In rule order: key 3 (RIGHT) emits, 2 (LEFT) starts effect 0, 0 (UP) starts effect 1
		// with flag 1, and 1 (DOWN) runs terminal 41 on effect 1; AIs 1 and 2 have no rules.
		new SceneGame(harness).sceneBin(1, 1, 3)
				.gamedata(HERO, hero(), ENEMY, ParticleGame.enemy(100), SYSTEM_VARIATE, sv(1), BUFF, buff(6, 10))
				.map(0, 15, 10, new byte[150]).animation(0, RED, box).animation(1, BLUE, box)
				.ai(0, rule(0, 0, new byte[][] {pressed(3)}, new byte[][] {emit()}),
						rule(0, 0, new byte[][] {pressed(2)}, new byte[][] {effect(0, 0)}),
						rule(0, 0, new byte[][] {pressed(0)}, new byte[][] {effect(1, 1)}),
						rule(0, 0, new byte[][] {pressed(1)}, new byte[][] {bytes(41, -1, 1)}))
				.ai(1).ai(2).file("ui.js", UI_JS.getBytes());
		// Particle animation 2 comes from particleAnimation and is carried by the third actor,
		// whose flags are all clear so it is not shown; both effects last 3 frames.
		return new ParticleGame(harness).particleAnimation(2, YELLOW).effects(3, 3)
				.scene(actor(0, 0, 80, 128, 0, COLLISION | DO_LOGIC | VISIBLE), enemy, actor(6, 2, 16, 16, 2, 0));
	}

	String log() throws Exception {
		return (String) engine.invokeFunction("getLog");
	}

	void startNewGame() throws Exception {
		engine = harness.start();
		// Up to 100 frames for the completion; the log must be exactly c, so a failed load shows
		// as f.
		for (int i = 0; i < 100 && log().isEmpty(); i++)
			harness.frames(1);
		assertEquals("c", log());
		harness.frames(1);
	}

	Actor enemy() {
		// Index 1 follows the order the actors were passed to scene(): hero, enemy, hidden actor.
		return Scene.getCurHero().getScene().getSrcActors()[1];
	}

	List<Particle> particles() {
		return ((ParticleAddin) engine.getGameAddin(GameAddinFactory.PARTICLE_ADDIN)).getParticlePool();
	}

	IParticleEffect effect(int index) {
		return ((ParticleEffectAddin) engine.getGameAddin(GameAddinFactory.PARTICLEEFFECT_ADDIN)).getParticleEffectFromCache(index);
	}

	/** Left edge of the yellow particle on the row it flies along, -1 if none. */
	int particleX() {
		for (int x = 0; x < GameHarness.WIDTH; x++)
			if (harness.screen.getRGB(x, 112) == YELLOW)
				return x;
		return -1;
	}

	@Test
	void aiEmittedParticleFliesAndHitsTheEnemyAndEffectsShowAndEnd() throws Exception {
		// Animation 2, attack 30, speed 8 at angle 0, emitting nothing after a hit.
		game().particles(group(linear(2, 30, 8, 0, -1)));
		startNewGame();
		harness.press(PhysicsKey.PHY_KEY_RIGHT, 1);
		int x = particleX();
		assertTrue(x > 80 && x < 120, "x " + x);
		harness.frames(5);
		// Five frames move it 40 pixels, 8 per frame as its speed says.
		assertEquals(x + 40, particleX());
		harness.frames(25);
		// After 30 more frames one hit has taken 30 from HP 100, and the particle is neither drawn
		// nor alive.
		assertEquals(70, enemy().properties[Actor.PROPERTY_HP]);
		assertEquals(-1, particleX());
		assertFalse(particles().get(0).isAlive());

		harness.press(PhysicsKey.PHY_KEY_LEFT, 1);
		// e0 lasts 3 frames: alive after the press frame, ended two frames later.
		assertTrue(effect(0).isAlive());
		harness.frames(2);
		assertFalse(effect(0).isAlive());

		// A non-looping e0 on the game form: no callback after 2 frames, onSpark logged by frame
		// 6.
		engine.invokeFunction("spark", false, "onSpark");
		harness.frames(2);
		assertEquals("c", log());
		harness.frames(4);
		assertEquals("cs", log());
	}

	@Test
	void pathMoveParticleFollowsItsPathAndTheModelsAfterItAreRead() throws Exception {
		// The path holds three dx,dy steps: (0,0), (4,0), (0,4). The linear model after the path
		// model moves 8 per frame at angle 90, which shows the path model's bytes were read in
		// full.
		game().paths(new short[] {0, 0, 4, 0, 0, 4}).particles(group(pathMove(2, 0, 0), linear(2, 0, 8, 90, -1)));
		startNewGame();
		harness.press(PhysicsKey.PHY_KEY_RIGHT, 1);
		Particle path = particles().get(0), linear = particles().get(1);
		assertEquals(84, path.getX());
		assertEquals(116, path.getY());
		int y = linear.getY();
		harness.frames(2);
		assertEquals(88, path.getX());
		assertEquals(116, path.getY());
		harness.frames(1);
		assertEquals(120, path.getY());
		// Three frames at speed 8 along angle 90 add 24 to y.
		assertEquals(y + 24, linear.getY());
	}

	@Test
	void hitEffectsReadSystemVariatesAddBuffsAndTheHitReEmits() throws Exception {
		// The first group's particle carries a data effect and a buff and, on hitting, emits group
		// 1, whose particle hits for 5 more.
		game().particles(group(linear(2, 30, 8, 0, 1, data(1, 5, 1, 3, 0), addBuff(0, 1))), group(linear(2, 5, 8, 0, -1)));
		startNewGame();
		engine.getGameDataAddin().getSystemVariate(0).setValue(7);
		harness.press(PhysicsKey.PHY_KEY_RIGHT, 1);
		harness.frames(30);
		Actor enemy = enemy();
		// Property 5 takes 7 from system variate 0, property 6 gains the buff's 10, and HP loses
		// 30 and 5, one hit from each particle.
		assertEquals(7, enemy.properties[5]);
		assertEquals(10, enemy.properties[6]);
		assertEquals(100 - 30 - 5, enemy.properties[Actor.PROPERTY_HP]);
	}

	@Test
	void loopingEffectsRestartOnActorsAndControlsUntilClosed() throws Exception {
		game();
		startNewGame();
		harness.press(PhysicsKey.PHY_KEY_UP, 1);
		// Looping e1 on the hero and a looping e0 on the game form run at once.
		engine.invokeFunction("spark", true, "onLoop");
		String completes = "";
		for (int i = 0; i < 7; i++) {
			harness.frames(1);
			assertTrue(effect(1).isAlive());
			completes += effect(1).isComplete() ? 1 : 0;
		}
		// e1 stays alive and reports complete every third frame as it restarts; the form's effect
		// called onLoop twice in these seven frames.
		assertTrue(completes.equals("1001001"), completes);
		assertEquals("cll", log());
		harness.press(PhysicsKey.PHY_KEY_DOWN, 1);
		// DOWN closes e1, so it is no longer alive.
		assertFalse(effect(1).isAlive());
	}
}
