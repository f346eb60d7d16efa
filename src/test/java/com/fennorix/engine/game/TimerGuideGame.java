package com.fennorix.engine.game;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;

/**
 * Test helper for the timer, guide, binding, text and storage tests: a game folder with ui.js, form ui/1.u (screen
 * "main" 480x320, label "hp" at 10,10 200x30, button "ok" at 140,130 200x60), guide.bin (group 7: button "ok" on "main"
 * while guideReady(control, "ok")), gamedata.bin (one global system variate; one hero whose HP and max HP are 100,
 * at most 1000), text.bin "Hello", "World" written in "en", language/fr_FR translating line 1 only.
 */
final class TimerGuideGame {
	private TimerGuideGame() {
	}

	/**
	 * Builds the files described above. Write order matters, because the engine reads each file as
	 * a sequential stream.
	 */
	static GameHarness harness(Path folder, String uiJs) throws IOException {
		return new GameHarness(folder).file("ui.js", uiJs)
				.file("ui/1.u", out -> {
					out.writeShort(0);
					out.writeByte(4);
					base(out, "main", 0, 0, 480, 320, 0xFF203040);
					out.writeUTF("main");
					out.writeBoolean(false);
					out.writeBoolean(false);
					out.write(new byte[14]);
					// Two child controls follow, "hp" then "ok", each as a type byte and its base
					// fields.
					out.writeInt(2);
					out.writeByte(2);
					base(out, "hp", 10, 10, 200, 30, 0);
					out.write(new byte[18]);
					out.writeByte(1);
					base(out, "ok", 140, 130, 200, 60, 0xFF808080);
					out.write(new byte[18]);
				})
				.file("gamedata.bin", out -> {
					out.write(new byte[9]);
					out.writeInt(-1);
					out.writeByte(0);
					out.write(new byte[9 * 10 + 2]);
					for (int table = 0; table < 15; table++) {
						// Only the system variate and hero tables hold one record each; every
						// other table is empty.
						out.writeShort(table == SceneGame.SYSTEM_VARIATE || table == SceneGame.HERO ? 1 : 0);
						if (table == SceneGame.SYSTEM_VARIATE) {
							out.writeByte(1);
						} else if (table == SceneGame.HERO) {
							out.writeByte(0);
							out.writeShort(1);
							out.writeShort(99);
							// 39 params of 6 floats each. Params 0 and 1 get 100 in slot 3 and
							// 1000 in slot 5, and everything else is 0.
							for (int param = 0; param < 39; param++) {
								for (int i = 0; i < 6; i++) {
									out.writeFloat(param < 2 && i == 3 ? 100 : param < 2 && i == 5 ? 1000 : 0);
								}
							}
						}
					}
				})
				.file("guide.bin", out -> {
					// One group with id 7 and one step, on "ok" of form "main".
					out.writeInt(1);
					out.writeInt(7);
					out.writeInt(1);
					out.writeUTF("main");
					out.writeShort(1);
					out.writeUTF("ok");
					out.writeShort(-1);
					out.writeShort(-1);
					// The condition is "function,argument", so the step is up once
					// guideReady(control, "ok") returns true.
					out.writeUTF("guideReady,ok");
				})
				.file("text.bin", "Hello\nWorld\n")
				.file("multilanguage.bin", out -> out.writeUTF("en"))
				.file("language/en", out -> {
					out.writeInt(1);
					out.writeInt(1);
				})
				.file("language/fr_FR", out -> out.writeUTF("Monde"));
	}

	/** UserControl base fields: no anchor offsets, client = whole control, white text, no text id. */
	private static void base(DataOutputStream out, String name, int left, int top, int width, int height, int back)
			throws IOException {
		out.writeUTF(name);
		out.writeInt(0x1001);
		// Position and size, then a client rect at 0,0 covering the whole control.
		for (int value : new int[] {left, top, width, height, 0, 0, width, height}) {
			out.writeShort(value);
		}
		for (boolean value : new boolean[] {true, false, true, false, false, false}) {
			out.writeBoolean(value);
		}
		out.write(new byte[] {0, -1, -1});
		for (int color : new int[] {0, back, 0, 0, 0xFFFFFFFF}) {
			out.writeInt(color);
		}
		out.write(new byte[] {16, 0});
		out.writeInt(-1);
		out.writeShort(32);
		out.writeBoolean(false);
		out.writeShort(0);
	}
}
