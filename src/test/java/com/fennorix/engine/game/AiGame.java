package com.fennorix.engine.game;

import static com.fennorix.engine.game.SceneGame.*;

import java.io.IOException;

/**
 * Test helper for the AI job. Writes scene 0 on a 30x10 map: the hero (class 0, animation 0, red) at 80,128,
 * the enemy (class 7, animation 1, blue) at 240,128, then the given actors; every actor has 4 custom data (0), every
 * animation 0..2 has 3 states, a 32x32 collision box and an 80x32 attack box at its feet. ui.js starts a new game.
 * p(layout, values) writes an AI piece: each value as b(yte), s(hort) or i(nt), e.g. p("sssb", 1, -1, 2, 5) = SetState
 * own 2, keep direction.
 */
final class AiGame {
	static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;
	/**
	 * Boxes are x and y offsets from the actor's position, then width and height, so COL spans
	 * x-16..x+16 and ATT spans x-40..x+40, both ending at y.
	 */
	static final short[] COL = {-16, -32, 32, 32}, ATT = {-40, -32, 80, 32};

	/**
	 * Each value takes one layout letter. Any letter other than b or s writes an int, and a layout
	 * shorter than the values throws.
	 */
	static byte[] p(String layout, int... values) throws IOException {
		return GameHarness.bytes(out -> {
			for (int i = 0; i < values.length; i++) {
				char c = layout.charAt(i);
				if (c == 'b')
					out.writeByte(values[i]);
				else if (c == 's')
					out.writeShort(values[i]);
				else
					out.writeInt(values[i]);
			}
		});
	}

	/** A rule with AND conditions. */
	static byte[] rule(int type, byte[][] conds, byte[]... terms) throws IOException {
		return SceneGame.rule(type, 0, conds, terms);
	}

	static byte[][] none() {
		return new byte[0][];
	}

	static SceneGame write(GameHarness h, byte[] dataLayer, byte[][] heroRules, short[]... more) throws IOException {
		short[][] actors = new short[2 + more.length][];
		actors[0] = actor(0, 0, 80, 128, 0, DO_LOGIC | VISIBLE);
		actors[1] = actor(7, 1, 240, 128, 1, DO_LOGIC | VISIBLE);
		// Extra actors follow the hero and the enemy, so tests find the first one at index 2.
		System.arraycopy(more, 0, actors, 2, more.length);
		byte[] hero = hero();
		h.file("scene.bin", out -> {
			out.write(ints(1, 10, 10));
			out.write(new byte[] {0, 0, 0, 1, 0, 0, 0, 0});
			out.write(bytes(1, 3));
			for (int a = 0; a < 3; a++) {
				out.writeShort(3);
				for (int s = 0; s < 3; s++)
					out.write(bytes(0, 4, 0, 0, 0, 0));
			}
		});
		h.file("particle.bin", ints(1, 1 << 16));
		return new SceneGame(h).scene(0, null, new int[4], actors)
				.gamedata(HERO, hero, SYSTEM_VARIATE, sv(0), sv(0), 10, GameHarness.bytes(out -> {
					// The last gamedata part is 15 zero bytes followed by the hero record without
					// its first 5 bytes.
					out.write(new byte[15]);
					out.write(hero, 5, hero.length - 5);
				}))
				.map(0, 30, 10, dataLayer)
				.animation(0, RED, COL, ATT).animation(1, BLUE, COL, ATT).animation(2, BLUE, COL, ATT)
				.ai(0, heroRules).ai(1).ai(2)
				.file("ui.js", GameRunTest.UI_JS.getBytes());
	}
}
