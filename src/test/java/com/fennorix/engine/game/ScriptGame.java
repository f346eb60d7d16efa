package com.fennorix.engine.game;

import static com.fennorix.engine.game.SceneGame.*;

import com.fennorix.engine.addin.gui.UiFile;
import com.fennorix.engine.addin.gui.UiFile.Ctl;
import com.fennorix.engine.core.JsGameEngine;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper for scripts (layouts: shared/FORMATS.md): a game whose scene 0 (15x10 tiles) holds the hero (red, actor 0,
 * x heroX, y 128, moves right while RIGHT is held, hero digit "minus HP" = data animation 0, no combo digit) and an NPC
 * (blue, actor 1, 240,224) whose activate box is x 200..299 (whole height) and who runs script 0. Game data: a hero, 3
 * global system variates, then the given tables. ui.js starts a new game and adds the given functions; log() holds
 * 'c' when the load is complete. Writers below give script units, conditions and conducts and game data records.
 */
public class ScriptGame {
	/**
	 * Compare operators (EQ, LT) and calc operations (ADD, SET), passed as operate bytes.
	 */
	public static final int EQ = 0, LT = 4, ADD = 0, SET = 1;
	public static final int IF = 0, ELSEIF = 1, NEAR = 0, NEAR_ENTER = 1, ALWAYS = 4;
	public static final int SELECTIVE_DLG = 3, GOODS = 6, TRADER = 11, MEDIA = 12;
	static final String MAIN_JS = "var log = [], eng;\n"
			+ "function hs_main(engine) { eng = engine; engine.setJsGameLoadEventHandler('onProgress', 'onComplete', 'onFailed');"
			+ " engine.newGameLoad(0); }\n"
			+ "function onProgress(p) {}\n"
			+ "function onComplete(type, hero) { log.push('c'); eng.showGameEngineForm(); }\n"
			+ "function onFailed() { log.push('f'); }\n"
			+ "function getLog() { return log.join(''); }\n";

	/** ui.js for form 1.u: logs 'd', makes the dialog text yellow and hands the form to the engine. */
	public static final String DIALOG_JS = "function dlg_onLoad(form, e) { log.push('d'); var b = form.getControl('text');"
			+ " b.setForeColor(0xFFFFFF00); eng.setNoInteractiveDialogForm(0, form, b, null); }\n";

	public final GameHarness harness;
	public final SceneGame scene;
	public JsGameEngine engine;

	public ScriptGame(Path folder, int heroX, byte[] script, String uiJs, String[] texts, Object... gamedata)
			throws IOException {
		harness = new GameHarness(folder);
		// Hero, three global variates (indices 0..2), and hero digit slots where slot 0 uses data
		// animation 0 and the rest none. Caller tables are appended after these; giving HERO or
		// SYSTEM_VARIATE again adds records to these same tables.
		List<Object> tables = new ArrayList<>(List.of(HERO, hero(), SYSTEM_VARIATE, sv(1), sv(1), sv(1),
				new short[] {0, -1, -1, -1, -1, -1}));
		tables.addAll(List.of(gamedata));
		short[] box = {-16, -32, 32, 32};
		short[] npc = actor(6, 1, 240, 224, 1, DO_LOGIC | VISIBLE);
		// Activate box x 200, width 100 covers x 200..299. y 0, height 320 is the whole 10-tile
		// map height.
		npc[3] = 200;
		npc[4] = 0;
		npc[5] = 100;
		npc[6] = 320;
		// Script 0 instead of actor()'s -1.
		npc[17] = 0;
		// Two scene animations, hero and NPC. The data animation has 10 actions, one for each
		// digit '0'..'9'.
		scene = new SceneGame(harness).sceneBin(1, 1, 2).gamedata(tables.toArray()).dataAnimation(0, 0xFF00FFFF, 10)
				.map(0, 15, 10, new byte[150]).animation(0, 0xFFFF0000, box).animation(1, 0xFF0000FF, box)
				.ai(0, rule(0, 0, new byte[][] {KEY_HELD_RIGHT}, new byte[][] {MOVE_RIGHT})).ai(1)
				.scene(0, script, actor(0, 0, heroX, 128, 0, COLLISION | DO_LOGIC | VISIBLE | SHOW_DIGITAL), npc)
				.file("text.bin", String.join("\n", texts).getBytes("UTF-8"))
				.file("ui.js", (MAIN_JS + uiJs).getBytes("UTF-8"));
		UiFile.writeAnimation(harness);
	}

	/**
	 * Dialog form 1.u ("dlg", button "text" 20,200,440,100), selective dialogue form 2.u ("choice", label "question",
	 * list "options" of items 40 high from y 80), shop form 3.u ("shop", list "goods" of 2 slots at 20,20, button "close").
	 */
	public ScriptGame forms() throws IOException {
		harness.file("ui/1.u", UiFile.file(UiFile.form("dlg", 0).add(new Ctl(UiFile.BUTTON, "text", 20, 200, 440, 100))));
		Ctl options = new Ctl(UiFile.LIST_VIEW, "options", 20, 80, 440, 160).extras(out -> out.write(new byte[] {0, 1, 0, 0}))
				.add(new Ctl(UiFile.LIST_ITEM, "item", 0, 0, 440, 40));
		harness.file("ui/2.u", UiFile.file(UiFile.form("choice", 0)
				.add(new Ctl(UiFile.LABEL, "question", 20, 20, 440, 40), options)));
		harness.file("ui/3.u", UiFile.file(UiFile.form("shop", 0)
				.add(UiFile.listView("goods", 20, 20, 440, 80, 220, 80), new Ctl(UiFile.BUTTON, "close", 20, 240, 100, 40))));
		return this;
	}

	/** Whether yellow dialog text is painted in the button of form 1.u. */
	public boolean dialogTextShown() {
		// Scans the 440x100 rectangle of the text button at 20,200.
		for (int x = 20; x < 460; x++)
			for (int y = 200; y < 300; y++)
				if (harness.screen.getRGB(x, y) == 0xFFFFFF00)
					return true;
		return false;
	}

	/** Starts the game and runs frames until the new game is loaded. */
	public JsGameEngine start() throws Exception {
		engine = harness.start();
		// Waits up to 300 frames. Uses contains, not equals, since callers' ui.js may add its own
		// entries to the log.
		for (int i = 0; i < 300 && !log().contains("c"); i++)
			harness.frames(1);
		// One more frame after the load completes.
		harness.frames(1);
		return engine;
	}

	public String log() throws Exception {
		return (String) engine.invokeFunction("getLog");
	}

	public int variate(int index) {
		return engine.getGameDataAddin().getSystemVariate(index).getValue();
	}

	/** A script file holding one script of the given units. */
	public static byte[] script(byte[]... units) throws IOException {
		return GameHarness.bytes(out -> {
			// One script, then its unit count.
			out.writeShort(1);
			out.writeShort(units.length);
			for (byte[] unit : units)
				out.write(unit);
		});
	}

	/** A unit with logical AND. */
	public static byte[] unit(int logicType, int ruleType, byte[][] conditions, byte[]... conducts) throws IOException {
		return GameHarness.bytes(out -> {
			out.write(new byte[] {0, (byte) logicType, (byte) ruleType});
			for (byte[][] list : new byte[][][] {conditions, conducts}) {
				out.writeShort(list.length);
				for (byte[] piece : list)
					out.write(piece);
			}
		});
	}

	public static byte[][] when(byte[]... conditions) {
		return conditions;
	}

	/**
	 * Every condition and conduct is a short id followed by its payload.
	 */
	static byte[] piece(int id, GameHarness.Writer payload) throws IOException {
		return GameHarness.bytes(out -> {
			out.writeShort(id);
			payload.write(out);
		});
	}

	/** Condition 1: system variate compared with a value. */
	public static byte[] svIs(int index, int operate, int value) throws IOException {
		return piece(1, out -> {
			out.writeShort(index);
			out.writeByte(operate);
			out.writeInt(value);
		});
	}

	/** Condition 8: actor1 is near actor2. */
	public static byte[] near(int actor1, int actor2) throws IOException {
		return piece(8, out -> {
			out.writeShort(actor1);
			out.writeByte(0);
			out.writeShort(actor2);
		});
	}

	/** Condition 13: whether the screen touch that is down hits an actor's touch box. */
	public static byte[] touched(int actor, boolean isTouch) throws IOException {
		return piece(13, out -> {
			out.writeShort(actor);
			out.writeBoolean(isTouch);
		});
	}

	/** Condition 9: the answer of a selective dialogue. */
	public static byte[] answered(int question, int answer) throws IOException {
		return piece(9, out -> {
			out.writeShort(question);
			out.writeByte(answer);
		});
	}

	/** Conduct 9: system variate operate (calc2) value. */
	public static byte[] setSv(int index, int operate, int value) throws IOException {
		return piece(9, out -> {
			out.writeShort(index);
			out.writeByte(operate);
			out.writeInt(value);
			// A trailing int 0 follows the value.
			out.writeInt(0);
		});
	}

	/** Conduct 18: dialog of a type in form uiId.u showing text textId (no name, no face, no pause). */
	public static byte[] dialog(int type, int uiId, int textId) throws IOException {
		return piece(18, out -> {
			out.write(SceneGame.bytes(0, -1));
			out.writeInt(0);
			out.write(new byte[] {16, (byte) type});
			out.write(SceneGame.bytes(uiId, -1, -1));
			out.writeInt(textId);
			out.writeShort(-1);
		});
	}

	/** Conduct 19: selective dialogue in form uiId.u. */
	public static byte[] choose(int question, int uiId) throws IOException {
		return piece(19, out -> {
			out.write(SceneGame.bytes(question, uiId));
			out.writeBoolean(false);
		});
	}

	/** Conduct 20: add goods. */
	public static byte[] addGoods(int goodsId, int count) throws IOException {
		return piece(20, out -> out.write(SceneGame.bytes(0, goodsId, count)));
	}

	/** Conduct 23: shop of a trader in form uiId.u. */
	public static byte[] shop(int traderId, int uiId) throws IOException {
		return piece(23, out -> out.write(SceneGame.bytes(traderId, uiId)));
	}

	/** Conduct 28: show form uiId.u; type 0 waits in the script UI state until it closes. */
	public static byte[] switchUi(int type, int uiId) throws IOException {
		return piece(28, out -> {
			out.writeByte(type);
			out.writeShort(uiId);
		});
	}

	/** Conduct 24 (loop forever, loaded when run) / 25. */
	public static byte[] music(boolean play, int mediaId) throws IOException {
		return piece(play ? 24 : 25, out -> {
			out.writeShort(mediaId);
			// Only play carries the two extra bytes; stop is just the id.
			if (play)
				out.write(new byte[] {-1, 1});
		});
	}

	/** Selective dialogue record: question text and option texts. */
	public static byte[] question(int textId, int... optionTextIds) throws IOException {
		return GameHarness.bytes(out -> {
			out.writeInt(textId);
			// The option count is one byte, so at most 255 options.
			out.writeByte(optionTextIds.length);
			for (int option : optionTextIds)
				out.writeInt(option);
		});
	}

	/** Goods record without icon, parts or properties. */
	public static byte[] goods(int nameTextId, int price) throws IOException {
		return GameHarness.bytes(out -> {
			out.write(SceneGame.bytes(-1, -1, 0));
			out.write(ints(nameTextId, 0, -1, -1, price));
			// 6 + 39 * 4 + 2 = 164 zero bytes.
			out.write(new byte[6 + 39 * 4 + 2]);
			out.write(SceneGame.bytes(-1, -1));
			out.write(new byte[3]);
		});
	}

	/** Trader record selling the given goods. */
	public static byte[] trader(int... goodsIds) throws IOException {
		return GameHarness.bytes(out -> {
			out.write(ints(-1, -1));
			// The goods count is one byte; the ids follow as shorts.
			out.write(new byte[] {100, 0, 0, 0, (byte) goodsIds.length});
			for (int id : goodsIds)
				out.writeShort(id);
			out.writeByte(0);
		});
	}

	public static byte[] media(String name) throws IOException {
		// writeUTF prefixes a 2-byte length, so names are limited to 65535 encoded bytes.
		return GameHarness.bytes(out -> out.writeUTF(name));
	}
}
