package com.fennorix.engine.game;

import static com.fennorix.engine.game.SceneGame.*;

import java.io.IOException;

/**
 * Test helper for the particle job (layouts: shared/FORMATS.md, "AI files, particles, particle effects"); builds on
 * {@link SceneGame}.
 * <pre>
 * particles(group(model...)...)      particle.bin: shots group 0 holding the groups
 * linear(anim, attack, speed, angle, emitGroup, hits...)  model type 0 (fixed locus) at offset 0,0, loop flag, endless
 *                                     life; after a hit it emits group emitGroup (-1 none) of shots group 0
 * pathMove(anim, group, path)         model type 6 (path move), no attack
 * data(targetSrc, id, calc, src, srcId)  BeAttacked Data taking the attacker's value src/srcId; addBuff(buffId, level)
 * paths(short[]... paths)             path.bin: group 0 with these paths ({dx, dy, dx, dy...})
 * effects(frames...)                  particleeffect.bin names "e0", "e1".. + data/particleeffect/effectN.p
 * particleAnimation(id, argb)         animation/ (the highest id): 1 key frame, col and att box 8x8 centred, drawn as an
 *                                     8x8 square
 * enemy(hp)                           enemy data record (table 10): HP = max HP = hp
 * scene(actor(..)...)                 scene/scene0.bin + script, every actor with custom data {0, -16} (emit offset)
 * </pre>
 */
public class ParticleGame {
	/**
	 * ENEMY is the gamedata table id for enemy records. ENEMY_CLASS is the actor class id the
	 * tests give their enemy.
	 */
	public static final int ENEMY = 10, ENEMY_CLASS = 7;

	private final GameHarness h;

	public ParticleGame(GameHarness harness) {
		h = harness;
	}

	public ParticleGame particles(byte[][]... groups) throws IOException {
		h.file("particle.bin", out -> {
			out.writeInt(1);
			// Group count, then each group's model count. Models are copied as raw bytes, so each
			// must be a complete model() encoding.
			out.writeShort(groups.length);
			for (byte[][] models : groups) {
				out.writeShort(models.length);
				for (byte[] model : models)
					out.write(model);
			}
		});
		return this;
	}

	public static byte[][] group(byte[]... models) {
		return models;
	}

	public static byte[] linear(int anim, int attack, int speed, int angle, int emitGroup, byte[]... hits)
			throws IOException {
		// Type 0 takes four move values: speed and angle, then two zeros.
		return model(anim, 0, attack, new int[] {speed, angle, 0, 0}, emitGroup, hits);
	}

	public static byte[] pathMove(int anim, int group, int path) throws IOException {
		// Type 6 takes two move values, the path group and the path index in path.bin. It has no
		// attack and no emit.
		return model(anim, 6, 0, new int[] {group, path}, -1);
	}

	private static byte[] model(int anim, int type, int attack, int[] move, int emitGroup, byte[]... hits)
			throws IOException {
		return GameHarness.bytes(out -> {
			out.write(bytes(anim, 0, 0));
			out.writeByte(0);
			out.writeByte(type);
			out.writeInt(attack);
			out.write(bytes(0, 0));
			out.write(bytes(move));
			out.write(bytes(0, 2, 0, 0));
			out.writeByte(0);
			out.writeInt(0);
			out.writeInt(-1);
			// The second byte flags an emit, and the emit record follows only when it is 1. Any
			// negative emitGroup therefore means none.
			out.write(new byte[] {0, (byte) (emitGroup < 0 ? 0 : 1)});
			if (emitGroup >= 0)
				out.write(bytes(0, 0, emitGroup, 0));
			out.writeByte(0);
			// Hit count, then each hit as built by data() or addBuff().
			out.writeInt(hits.length);
			for (byte[] hit : hits)
				out.write(hit);
			out.write(new byte[8]);
		});
	}

	public static byte[] data(int targetSrc, int id, int calc, int src, int srcId) throws IOException {
		return GameHarness.bytes(out -> {
			out.write(new byte[] {0, (byte) targetSrc});
			out.writeShort(id);
			out.write(new byte[] {(byte) calc, 0, 1});
			out.writeShort(-1);
			out.writeByte(src);
			out.writeShort(srcId);
		});
	}

	public static byte[] addBuff(int buffId, int level) throws IOException {
		return GameHarness.bytes(out -> {
			out.writeByte(1);
			out.writeShort(buffId);
			out.writeBoolean(true);
			out.writeInt(1000);
			// The level is stored negated: level 1 is written as -1.
			out.writeShort(-level);
		});
	}

	public ParticleGame paths(short[]... paths) throws IOException {
		h.file("path.bin", out -> {
			out.writeInt(1);
			out.writeInt(paths.length);
			for (short[] path : paths) {
				// Point count is half the shorts, so {0,0,4,0,0,4} gives 3 points. An odd trailing
				// short is still written but not counted.
				out.writeInt(path.length / 2);
				for (short s : path)
					out.writeShort(s);
			}
		});
		return this;
	}

	public ParticleGame effects(int... frames) throws IOException {
		h.file("particleeffect.bin", out -> {
			// Effect i is named "e" + i and gets its own .p file holding that frame count.
			out.writeInt(frames.length);
			for (int i = 0; i < frames.length; i++)
				out.writeUTF("e" + i);
		});
		for (int i = 0; i < frames.length; i++)
			h.file("data/particleeffect/effect" + i + ".p", "frames=" + frames[i] + "\n");
		return this;
	}

	public ParticleGame particleAnimation(int id, int argb) throws IOException {
		// This rewrites animation/animation.bin with a count of id + 1, replacing what
		// SceneGame.animation wrote. So id must be the highest animation id, and this must be
		// called after the scene animations.
		h.file("animation/animation.bin", bytes(id + 1, -1, id + 1));
		h.file("animation/mlg" + id + ".bin", bytes(id + 1, 0, 1, 0, 0, 8, 8));
		h.file("animation/image" + (id + 1) + ".png", png(argb));
		h.file("animation/animation" + id + ".bin", out -> {
			out.writeByte(0);
			out.write(bytes(1, 1));
			// Six box slots in Frame order. Only col and att, the first two, are present, as 8x8
			// boxes centred at -4,-4; true marks a slot as absent.
			for (int b = 0; b < 6; b++) {
				out.writeBoolean(b > 1);
				if (b < 2)
					out.write(bytes(-4, -4, 8, 8));
			}
			out.write(bytes(0, 1, 100, 100));
			out.write(new byte[] {1, 0});
			for (int i = 0; i < 4; i++)
				out.write(new byte[] {0, 1, -1});
			out.write(bytes(0, 0, 0, 0));
			out.write(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
			out.writeInt(-1);
			out.writeInt(-1);
			out.writeByte(0);
			// One 8x8 module centred on the anchor, taken from mlg id.
			out.write(bytes(-4, -4, 8, 8, 1, id, 0));
			out.writeFloat(-4);
			out.writeFloat(-4);
			out.write(new byte[] {0, 0, -1, 0});
			out.writeFloat(0);
		});
		return this;
	}

	/** Enemy data: no skills, drops or blood bar; properties 0 and 1 (HP, max HP) = hp, the others 0..9999. */
	public static byte[] enemy(int hp) throws IOException {
		return GameHarness.bytes(out -> {
			out.write(new byte[] {0, 0, 0});
			out.write(new byte[10]);
			out.write(new byte[] {0, 0});
			// 39 properties of six floats each; the fourth float carries hp for properties 0 and
			// 1.
			for (int i = 0; i < 39; i++)
				for (float f : new float[] {0, 0, 0, i < 2 ? hp : 0, 0, 9999})
					out.writeFloat(f);
		});
	}

	public ParticleGame scene(short[]... actors) throws IOException {
		// No script, and custom data {0, -16} for every actor, which is the offset particles are
		// emitted from.
		new SceneGame(h).scene(0, null, new int[] {0, -16}, actors);
		return this;
	}
}
