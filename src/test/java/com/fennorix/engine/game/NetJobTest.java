/*
 * Tests that run the engine's network calls against a NetServer on the loopback address. serve()
 * starts the server first, because its URL goes into the network time system property and the
 * route bodies. Through start() it also goes into ui.js and net.bin. A tap on the script's button
 * calls every service at once, and await polls the script's state() each frame until enough
 * callbacks have filled their parts. stop() clears the property again so it does not reach other
 * tests.
 */
package com.fennorix.engine.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennorix.CIL.util.MD5Util;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.platform.device.ResourceMaster;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Net services, player identity and network time, against a local server. */
class NetJobTest {
	/** A tap calls every net service; the callbacks keep what they got in globals that state() joins. */
	static final String UI_JS = String.join("\n",
			"var game, update = '', array = '', upload = '', time = 0, downloaded = null;",
			"function hs_main(engine) {",
			"	game = engine;",
			"	var ui = engine.getUIAddin();",
			"	var form = ui.createForm(0, 0, 480, 320);",
			"	var button = ui.createButton(140, 130, 200, 60);",
			"	button.addMouseUp(ui.createJsMouseEventHandler('onTap'));",
			"	form.addControl(button);",
			"	ui.showDialog(form);",
			"}",
			"function onTap(sender, e) {",
			"	game.setPlayerName('Ann');",
			"	game.updateResource('', '', 'onUpdate');",
			"	game.getJSONArray('BASE/array', 'onArray');",
			"	var values = new java.util.HashMap();",
			"	values.put('name', game.getPlayerName());",
			"	values.put('score', '12');",
			"	game.uploadData(values, 'onUpload', false);",
			"	game.getCurrentMillionSecondsFromNetwork('onTime');",
			"	game.getNetAddin().downloadData('7', function (ok) { downloaded = ok; });",
			"}",
			"function onUpdate() {",
			"	update += arguments.length == 5 ? 'progress ' + arguments[4] + ',' : arguments.length == 1 ? 'failed,' : 'complete';",
			"}",
			"function onArray(ary) { array = ary.length() + ' ' + ary.getString(1); }",
			"function onUpload(code, text) { upload = code + ' ' + text; }",
			"function onTime(ms) { time = ms; }",
			"function state() { return [update, array, upload, time, downloaded].join('|'); }");

	@TempDir
	Path folder;
	GameHarness harness;
	NetServer server;

	@BeforeEach
	void serve() throws Exception {
		server = new NetServer();
		String base = server.url;
		System.setProperty("fennorix.net.timeUrl", base + "/time");
		// /update points to /list, whose body names the files folder and a list of md5 and file
		// pairs. The md5 for ui.js is computed over the same text start() writes, BASE replaced
		// and UTF-8 encoded, so ui.js counts as unchanged and is not fetched, while news.txt with
		// md5 0 differs and is downloaded.
		server.route("/update", 200, base + "/list").route("/time", 200, "")
				.route("/list", 200, base + "/files/#{\"Array\":[{\"md5\":\""
						+ MD5Util.getMD5String(UI_JS.replace("BASE", base).getBytes(StandardCharsets.UTF_8))
						+ "\",\"file\":\"ui.js\"},{\"md5\":\"0\",\"file\":\"news.txt\"}]}");
	}

	@AfterEach
	void stop() {
		// harness is only set by start(), so it is null if a test fails before starting.
		if (harness != null) {
			harness.stop();
		}
		server.stop();
		System.clearProperty("fennorix.net.timeUrl");
	}

	/**
	 * Each call makes a new harness on the same folder, which lets a test restart the engine and
	 * read what the first run stored.
	 */
	JsGameEngine start() throws Exception {
		harness = new GameHarness(folder);
		String base = server.url;
		harness.file("ui.js", UI_JS.replace("BASE", base))
				.file("net.bin", NetServer.netBin(base + "/upload", base + "/user?id=", base + "/update"));
		return harness.start();
	}

	/** Frames until the update completed and state() has `filled` parts set (at most 300 frames). */
	String[] await(JsGameEngine engine, int filled) throws Exception {
		String[] state = null;
		for (int i = 0; i < 300; i++) {
			harness.frames(1);
			// The -1 limit keeps trailing empty parts, so state always has five entries even while
			// later callbacks are pending.
			state = ((String) engine.getJsAddin().invokeFunction("state")).split("\\|", -1);
			// A part counts as filled when it is neither empty nor 0, the start value of time; the
			// update part must also have reached complete.
			if (state[0].endsWith("complete") && Arrays.stream(state).filter(s -> !s.matches("0?")).count() >= filled) {
				break;
			}
		}
		return state;
	}

	@Test
	void aTapUpdatesDownloadsUploadsAndReadsTheTimeAndTheNameSurvivesARestart() throws Exception {
		server.route("/files/news.txt", 200, "fresh").route("/array", 200, "[\"a\",\"b\"]")
				.route("/upload", 201, "saved").route("/user?id=7", 200, "[{\"0\":\"" + server.url + "/files/save.dat\"}]")
				.route("/files/save.dat", 200, "rec");
		JsGameEngine engine = start();
		harness.frames(1);
		// 240,160 lies inside the button at 140,130 sized 200x60.
		harness.tap(240, 160);
		String[] state = await(engine, 5);

		// Only news.txt reports progress; ui.js is skipped as unchanged.
		assertEquals("progress news.txt,complete", state[0]);
		assertArrayEquals("fresh".getBytes(), ResourceMaster.getResourceAsBytes("news.txt"));
		assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("GET /files/ui.js")), "unchanged file fetched");
		assertEquals("2 b", state[1]);
		assertEquals("201 saved", state[2]);
		String posted = server.requests.stream().filter(r -> r.startsWith("POST /upload ")).findFirst().get();
		assertTrue(posted.contains("name=Ann") && posted.contains("score=12"), posted);
		// The time callback must equal the Date header the server sent on /time, parsed as RFC
		// 1123, since the /time body is empty.
		long serverTime = ZonedDateTime.parse(server.dates.get("/time"), DateTimeFormatter.RFC_1123_DATE_TIME)
				.toInstant().toEpochMilli();
		assertEquals(String.valueOf(serverTime), state[3]);
		// downloadData('7') asks /user?id=7, whose answer lists save.dat; the file is stored under
		// storage/record and the callback gets true.
		assertEquals("true", state[4]);
		assertEquals("rec", Files.readString(folder.resolve("storage/record/save.dat")));

		// A fresh harness on the same folder must read back the name set before the restart.
		harness.stop();
		assertEquals("Ann", start().getPlayerName());
	}

	@Test
	void aServerErrorOnAnUpdatedFileCallsFailed() throws Exception {
		server.route("/files/news.txt", 500, "");
		JsGameEngine engine = start();
		// Called directly, without a tap, so only the update part of state fills.
		engine.updateResource("", "", "onUpdate");
		String update = await(engine, 1)[0];

		// A failed file still ends with the complete callback, and the failed file is not stored.
		assertEquals("failed,complete", update);
		assertNull(ResourceMaster.getResourceAsBytes("news.txt"));
	}

	@Test
	void anUpdateListAndADownloadListThatCannotBeHadCallFailed() throws Exception {
		server.route("/update", 500, "");
		JsGameEngine engine = start();
		harness.frames(1);
		harness.tap(240, 160);
		String[] state = null;
		// await cannot be used because a failed update list never reaches complete; the loop waits
		// until both the update and the download parts are set.
		for (int i = 0; i < 300 && (state == null || state[0].isEmpty() || state[4].isEmpty()); i++) {
			harness.frames(1);
			state = ((String) engine.getJsAddin().invokeFunction("state")).split("\\|", -1);
		}

		assertEquals("failed,", state[0]);
		assertEquals("false", state[4]);
	}

	@Test
	void theSameDeviceIsEqualInAnotherSlotAndAnotherDeviceIsNot() throws Exception {
		JsGameEngine engine = start();
		String slot0 = engine.getPlayerUUID();
		engine.setGameArchiveRecordID((short) 2);

		// The UUID changes with the archive slot, yet equalUUID still matches slot 0's value,
		// while another device id does not match.
		assertNotEquals(slot0, engine.getPlayerUUID());
		assertTrue(engine.equalUUID(slot0));
		assertFalse(engine.equalUUID("another-device_0"));
	}
}
