package com.fennorix.engine.game;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Test helper: writes the scene part of a game folder into a {@link GameHarness} (layouts: shared/FORMATS.md).
 * Images are 32x32 squares of one colour; every animation frame is one module of MLG id (image id+1), anchored at
 * bottom-centre (-16,-32). Methods return this and overwrite the files they write.
 * <pre>
 * sceneBin(heroCount, sceneCount, animCount)   scene.bin: start scene 0, game type 0, per animation 1 state x 4 dirs -> action 0
 * scene(id, script, actor(..)...)              scene/sceneN.bin + scene/scriptN.bin (script null = "00 00", no scripts)
 * actor(classId, index, x, y, animId, flag)    27 baseInfos: layer 50, activate box 0,0,2000,2000, dir/moveDir right, speed 4,
 *                                              dataType 1 for heroes (class 0), script -1, saveId = index; edit before writing
 * map(id, wGrid, hGrid, dataLayer)             map/mapN.bin, 32px tiles all of map MLG 0 (green), map.bin, map/mlg0.bin, image1.png
 * animation(id, argb, boxes...)                animation/: 1 action of 1 frame; boxes {x,y,w,h} in Frame order col, att, precise,
 *                                              touch, binding, beBinding (null/missing = none); animation.bin counts all ids
 * dataAnimation(id, argb, actions)             data/res/: actions x 1 frame of delay 100 (hero digits need 10 actions)
 * ai(animId, rule(type, logical, conds, terms)...)  ai/aiN.bin; a cond/term is its id (i16) + payload, e.g. KEY_HELD_RIGHT, MOVE_RIGHT
 * gamedata(TABLE, record..., TABLE, record..., [short[6] hero digit anim ids])   records: task(), sv(type), buff(prop, v), hero()
 * archive(heroBaseInfos, taskValues, globals...)   records 0.v0002.rec (+ .ver 2) in storage: scene 0, one hero, no props
 * file(name, bytes), bytes(shorts...), ints(ints...), mlg(imageRef), png(argb)   hand-written pieces
 * </pre>
 */
public class SceneGame {
	/** Actor flags (baseInfos[18]). */
	public static final int COLLISION = 1, DO_LOGIC = 8, VISIBLE = 16, NEED_SAVE = 32, SHOW_DIGITAL = 64;
	/** AI condition 0 Key: held (2) RIGHT (3) true. */
	public static final byte[] KEY_HELD_RIGHT = {0, 0, 2, 3, 1};
	/** AI terminal 0 DoMove: own actor, right. */
	public static final byte[] MOVE_RIGHT = {0, 0, -1, -1, 3};
	public static final int TILE = 32;
	/** gamedata table ids. */
	public static final int TASK = 0, SYSTEM_VARIATE = 1, BUFF = 7, HERO = 9, DIGITAL = 14;

	private final GameHarness h;
	private final java.util.Map<String, Integer> animCounts = new java.util.HashMap<>();

	public SceneGame(GameHarness harness) {
		h = harness;
	}

	public SceneGame sceneBin(int heroCount, int sceneCount, int animCount) throws IOException {
		h.file("scene.bin", out -> {
			out.write(ints(heroCount, 10, 10));
			out.write(new byte[] {0, 0, 0, 1, 0, 0, 0, 0});
			out.write(bytes(sceneCount, animCount));
			for (int a = 0; a < animCount; a++)
				out.write(bytes(1, 0, 4, 0, 0, 0, 0));
		});
		return this;
	}

	public static short[] actor(int classId, int index, int x, int y, int animId, int flag) {
		return new short[] {(short) classId, (short) index, 50, 0, 0, 2000, 2000, (short) x, (short) y, 0, (short) animId, 0,
				(short) (classId == 0 ? 1 : 0), 0, 3, 4, 3, -1, (short) flag, 0, 0, 0, 0, 0, (short) index, 0, 0};
	}

	public SceneGame scene(int id, byte[] script, short[]... actors) throws IOException {
		return scene(id, script, new int[0], actors);
	}

	/** As above, every actor with the given custom data. */
	public SceneGame scene(int id, byte[] script, int[] customDatas, short[]... actors) throws IOException {
		h.file("scene/scene" + id + ".bin", out -> {
			out.writeShort(actors.length);
			for (short[] actor : actors) {
				out.writeShort(actor.length);
				for (short s : actor)
					out.writeShort(s);
				out.writeShort(customDatas.length);
				out.write(ints(customDatas));
				out.writeShort(0);
			}
		});
		return file("scene/script" + id + ".bin", script == null ? new byte[2] : script);
	}

	public SceneGame map(int id, int wGrid, int hGrid, byte[] dataLayer) throws IOException {
		h.file("map.bin", new byte[] {0, 1, 0, 0});
		h.file("map/mlg0.bin", mlg(1));
		h.file("map/image1.png", png(0xFF00FF00));
		h.file("map/map" + id + ".bin", out -> {
			out.writeInt(0);
			for (int v : new int[] {TILE, TILE, wGrid, hGrid, 1, 1, 0, 0, 100, 100})
				out.writeShort(v);
			out.writeInt(3);
			out.write(new byte[6]);
			out.write(new byte[wGrid * hGrid * 2]);
			out.writeInt(0);
			out.write(dataLayer);
		});
		return this;
	}

	/** Scene animation (animation/): 1 action of 1 frame; boxes in Frame order (col, att, precise, touch, binding, beBinding). */
	public SceneGame animation(int id, int argb, short[]... boxes) throws IOException {
		return animation("animation/", id, argb, 1, 0, boxes);
	}

	/** Game-data animation (data/res/): actions x 1 frame of delay 100 (hero digits need 10 actions: '0'..'9'). */
	public SceneGame dataAnimation(int id, int argb, int actions) throws IOException {
		return animation("data/res/", id, argb, actions, 100);
	}

	private SceneGame animation(String folder, int id, int argb, int actions, int delay, short[]... boxes)
			throws IOException {
		int count = Math.max(animCounts.getOrDefault(folder, 0), id + 1);
		animCounts.put(folder, count);
		h.file(folder + "animation.bin", bytes(count, -1, count));
		h.file(folder + "mlg" + id + ".bin", mlg(id + 1));
		h.file(folder + "image" + (id + 1) + ".png", png(argb));
		h.file(folder + "animation" + id + ".bin", out -> {
			out.writeByte(0);
			out.writeShort(actions);
			for (int a = 0; a < actions; a++) {
				out.writeShort(1);
				for (int b = 0; b < 6; b++) {
					short[] box = b < boxes.length ? boxes[b] : null;
					out.writeBoolean(box == null);
					if (box != null)
						for (short s : box)
							out.writeShort(s);
				}
				out.write(bytes(0, delay, 100, 100));
				out.writeByte(0);
				out.write(bytes(-16, -32, TILE, TILE, 1, id, 0));
				out.writeFloat(-16);
				out.writeFloat(-32);
				out.write(new byte[] {0, 0, -1, 0});
				out.writeFloat(0);
			}
		});
		return this;
	}

	public static byte[] rule(int type, int logical, byte[][] conds, byte[][] terms) throws IOException {
		return GameHarness.bytes(out -> {
			out.writeByte(type);
			out.writeByte(logical);
			for (byte[][] list : new byte[][][] {conds, terms}) {
				out.writeShort(list.length);
				for (byte[] piece : list)
					out.write(piece);
			}
		});
	}

	public SceneGame ai(int animId, byte[]... rules) throws IOException {
		h.file("ai/ai" + animId + ".bin", out -> {
			out.writeShort(rules.length);
			for (byte[] rule : rules)
				out.write(rule);
		});
		return this;
	}

	/**
	 * gamedata.bin: arguments are table ids followed by their records, e.g. gamedata(HERO, hero(), SYSTEM_VARIATE, sv(1));
	 * a short[6] argument gives the hero digit animation ids (-1 none).
	 */
	public SceneGame gamedata(Object... tables) throws IOException {
		h.file("gamedata.bin", out -> {
			out.write(new byte[9]);
			out.writeInt(-1);
			out.writeByte(0);
			short[] digits = {-1, -1, -1, -1, -1, -1};
			for (Object o : tables)
				if (o instanceof short[])
					digits = (short[]) o;
			for (int i = 0; i < 9; i++)
				out.write(bytes(i < 6 ? digits[i] + 1 : 0, -1, -1, 0, 0));
			out.writeShort(0);
			for (int table = 0; table < 15; table++) {
				ByteArrayOutputStream records = new ByteArrayOutputStream();
				int n = 0;
				for (int i = 0; i < tables.length; i++)
					if (tables[i] instanceof Integer && (Integer) tables[i] == table)
						for (int j = i + 1; j < tables.length && tables[j] instanceof byte[]; j++, n++)
							records.write((byte[]) tables[j]);
				out.writeShort(n);
				out.write(records.toByteArray());
			}
		});
		return this;
	}

	public static byte[] task() {
		return new byte[9];
	}

	/** System variate of a type (0 super-global, 1 global, 2 local; 3/4/5 arrays of 2). */
	public static byte[] sv(int type) {
		return type < 3 ? new byte[] {(byte) type} : new byte[] {(byte) type, 0, 2};
	}

	/** Hero data: start level 1 (max 99), no level-up parameters, every property within 0..9999. */
	public static byte[] hero() throws IOException {
		return GameHarness.bytes(out -> {
			out.write(new byte[] {0, 0, 1, 0, 99});
			for (int i = 0; i < 39; i++)
				for (float f : new float[] {0, 0, 0, 0, 0, 9999})
					out.writeFloat(f);
		});
	}

	/** Buff that adds value to one property (any level). */
	public static byte[] buff(int property, int value) throws IOException {
		return GameHarness.bytes(out -> {
			out.write(bytes(-1, -1, 0, 0, 0, 0, 0, 0, 0));
			for (int i = 0; i < 39; i++) {
				for (float f : new float[] {0, 0, 0, i == property ? value : 0, 0, i == property ? value : 0})
					out.writeFloat(f);
				out.writeBoolean(false);
			}
			out.writeInt(0);
		});
	}

	/** Archive record 0 (.v0002.rec, version 2): scene 0, one hero with no properties, given task values and globals. */
	public SceneGame archive(short[] hero, short[] tasks, int... globals) throws IOException {
		h.file("storage/record/0.v0001.rec.ver", ints(2));
		h.file("storage/record/0.v0002.rec", out -> {
			out.writeLong(0);
			out.writeInt(0);
			out.writeInt(1 << 16);
			out.writeShort(0);
			out.writeShort(hero.length);
			for (short s : hero)
				out.writeShort(s);
			out.write(bytes(0, -1, -1));
			out.write(ints(0, 0, 0, 0, tasks.length));
			for (short t : tasks)
				out.writeShort(t);
			out.writeInt(globals.length);
			for (int g : globals)
				out.writeInt(g);
			out.writeInt(0);
		});
		return this;
	}

	public SceneGame file(String name, byte[] data) throws IOException {
		h.file(name, data);
		return this;
	}

	/** MLG with one 32x32 module at 0,0 of image imageRef (png). */
	public static byte[] mlg(int imageRef) {
		return bytes(imageRef, 0, 1, 0, 0, TILE, TILE);
	}

	public static byte[] png(int argb) throws IOException {
		BufferedImage image = new BufferedImage(TILE, TILE, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < TILE; x++)
			for (int y = 0; y < TILE; y++)
				image.setRGB(x, y, argb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** Shorts, big-endian. */
	public static byte[] bytes(int... shorts) {
		byte[] b = new byte[shorts.length * 2];
		for (int i = 0; i < shorts.length; i++) {
			b[2 * i] = (byte) (shorts[i] >> 8);
			b[2 * i + 1] = (byte) shorts[i];
		}
		return b;
	}

	/** Ints, big-endian. */
	public static byte[] ints(int... ints) throws IOException {
		return GameHarness.bytes(out -> {
			for (int i : ints)
				out.writeInt(i);
		});
	}
}
