package com.fennorix.engine.addin.gui;

import com.fennorix.engine.game.GameHarness;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Test helper: writes UI files (ui/N.u) as UIAddin.createDialog and UserControl.read read them, and one UI
 * animation (folder ui/: animation 0, action 0 with frame 0 a red and frame 1 a blue 20x20 square centred on the
 * control's middle).
 */
public final class UiFile {
	/**
	 * This is the type byte written first for each control.
	 */
	public static final int BUTTON = 1, LABEL = 2, FORM = 4, LIST_VIEW = 5, LIST_ITEM = 6, CHECK_BOX = 9, JOYSTICK = 10;
	public static final int NORMAL = 1, MOUSEDOWN = 2, SELECTED = 3;
	public static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;

	/** One control: base fields, type extras, themes (frame index + 1 of the UI animation, 0 none), children. */
	public static final class Ctl {
		final int type;
		final String name;
		final int x, y, w, h;
		/**
		 * A negative clientW means the client width is taken from w when written.
		 */
		public int back, clientX, clientW = -1, keyUp = -1, keyDown = -1;
		public boolean responseClient;
		public byte[] extras = new byte[0];
		/**
		 * There is one slot per state. A slot holds frame + 1, and 0 means no theme.
		 */
		final int[] themes = new int[7];
		final List<Ctl> children = new ArrayList<>();

		public Ctl(int type, String name, int x, int y, int w, int h) {
			this.type = type;
			this.name = name;
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}

		/**
		 * For example, theme(MOUSEDOWN, 0) stores 1, and write() subtracts the 1 again.
		 */
		public Ctl theme(int state, int frame) {
			themes[state] = frame + 1;
			return this;
		}

		public Ctl add(Ctl... controls) {
			children.addAll(List.of(controls));
			return this;
		}

		public Ctl extras(GameHarness.Writer writer) throws IOException {
			extras = GameHarness.bytes(writer);
			return this;
		}

		void write(DataOutputStream out) throws IOException {
			out.writeByte(type);
			out.writeUTF(name);
			out.writeInt(0x1001);
			// The eight shorts are the bounds x, y, w, h and then the client rectangle clientX, 0,
			// width and h.
			for (int v : new int[] { x, y, w, h, clientX, 0, clientW < 0 ? w : clientW, h }) {
				out.writeShort(v);
			}
			for (boolean b : new boolean[] { true, false, true, false, false, responseClient }) {
				out.writeBoolean(b);
			}
			// Casting to byte turns the default key -1 into 0xFF.
			out.write(new byte[] { 0, (byte) keyUp, (byte) keyDown });
			for (int color : new int[] { 0, back, 0, 0, 0xFF000000 }) {
				out.writeInt(color);
			}
			out.write(new byte[] { 16, 0 });
			out.writeInt(-1);
			out.writeShort(32);
			out.writeBoolean(false);
			out.writeShort(0);
			out.write(extras);
			for (int frame : themes) {
				// Tag 0 means no theme. Tag 2 is followed by three shorts, and the last one is the
				// frame index.
				out.writeByte(frame == 0 ? 0 : 2);
				if (frame != 0) {
					out.writeShort(0);
					out.writeShort(0);
					out.writeShort(frame - 1);
				}
			}
			out.write(new byte[7]);
			// The child count comes first, then each child is written the same way, in the order
			// they were added.
			out.writeInt(children.size());
			for (Ctl child : children) {
				child.write(out);
			}
		}
	}

	public static Ctl form(String screenName, int back) throws IOException {
		// The form covers the whole harness screen, and its extras repeat the screen name.
		Ctl form = new Ctl(FORM, screenName, 0, 0, GameHarness.WIDTH, GameHarness.HEIGHT).extras(out -> {
			out.writeUTF(screenName);
			out.writeShort(0);
		});
		form.back = back;
		return form;
	}

	/** ListView filled with (w / itemW) * (h / itemH) items. */
	public static Ctl listView(String name, int x, int y, int w, int h, int itemW, int itemH) throws IOException {
		return new Ctl(LIST_VIEW, name, x, y, w, h).extras(out -> out.write(new byte[] { 0, 1, 0, 1 }))
				.add(new Ctl(LIST_ITEM, "item", 0, 0, itemW, itemH));
	}

	/** Joystick of the given direction type, keys up/down/left/right = MultiKeys up/down/left/right; knob = red. */
	public static Ctl joystick(String name, int type, int x, int y, int size) throws IOException {
		Ctl joystick = new Ctl(JOYSTICK, name, x, y, size, size).extras(out -> {
			// The type byte leads the joystick extras, and the size follows after the seven bytes.
			out.write(new byte[] { (byte) type, 2, 3, -1, -1, -1, -1 });
			out.writeShort(size);
		}).theme(MOUSEDOWN, 0);
		joystick.keyUp = 0;
		joystick.keyDown = 1;
		return joystick;
	}

	/**
	 * Starts a game whose ui.js opens ui/1.u, a form "main" (back 0xFF203040) holding the controls, then runs the
	 * given ui.js functions; paints 2 frames.
	 */
	public static GameHarness start(Path folder, String uiJs, Ctl... controls) throws IOException {
		GameHarness harness = new GameHarness(folder);
		// All files must exist before start(), because hs_main opens ui/1.u straight away.
		writeAnimation(harness);
		harness.file("ui/1.u", file(form("main", 0xFF203040).add(controls)));
		harness.file("ui.js", "var ui;\nfunction hs_main(engine) { ui = engine.getUIAddin(); ui.showDialog(ui.createDialog('1.u')); }\n"
				+ uiJs);
		harness.start();
		// Two frames run so the dialog shown by hs_main is painted.
		harness.frames(2);
		return harness;
	}

	/** A control of the active form. */
	public static UserControl control(String name) {
		return (UserControl) UIAddin.getInstance().getActiveForm().getControl(name);
	}

	/** The bytes of a UI file using UI animation 0, whose root is the given form. */
	public static byte[] file(Ctl form) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(1);
		out.writeShort(0);
		form.write(out);
		return bytes.toByteArray();
	}

	/** Writes the UI animation project of folder ui/: animation 0 and its MLG 0 over image1.png. */
	public static void writeAnimation(GameHarness harness) throws IOException {
		harness.file("ui/animation.bin", out -> out.write(new byte[] { 0, 1, -1, -1, 0, 1 }));
		harness.file("ui/mlg0.bin", out -> {
			out.writeShort(1);
			out.writeInt(2);
			// The two modules are the left 20x20 and the right 20x20 of image1.png, which are red
			// and blue.
			for (int v : new int[] { 0, 0, 20, 20, 20, 0, 20, 20 }) {
				out.writeShort(v);
			}
		});
		harness.file("ui/animation0.bin", out -> {
			out.writeByte(0);
			out.writeShort(1);
			out.writeShort(2);
			for (int module = 0; module < 2; module++) {
				out.write(new byte[] { 1, 1, 1, 1, 1, 1 });
				for (int v : new int[] { 0, 0, 100, 100 }) {
					out.writeShort(v);
				}
				out.writeByte(0);
				// Each frame is a 20x20 module at (-10,-10), centred on the draw point. The last
				// short is the module, so frame 0 is red and frame 1 is blue.
				for (int v : new int[] { -10, -10, 20, 20, 1, 0, module }) {
					out.writeShort(v);
				}
				out.writeFloat(-10);
				out.writeFloat(-10);
				out.write(new byte[] { 0, 0, -1, 0 });
				out.writeFloat(0);
			}
		});
		// The image is 40x20: x 0 to 19 is red and x 20 to 39 is blue, matching the module
		// rectangles.
		BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 20; y++) {
				image.setRGB(x, y, x < 20 ? RED : BLUE);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		harness.file("ui/image1.png", png.toByteArray());
	}
}
