/*
 * Writes a game folder and drives Game as a host would. The constructor copies the example game
 * and points storage and resources at the folder, and the file methods add or replace files. start
 * then creates the game and a graphics over screen, so every later paint lands where tests read
 * pixels. tap, drag and press pair input events with frames, and stop disposes the game. Tests
 * write their files between construction and start.
 */
package com.fennorix.engine.game;

import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.platform.device.DeviceGraphics;
import com.fennorix.platform.device.ResourceMaster;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * Test helper: writes a game folder and drives Game as the host (Launcher) does:
 * create, onLoad, then each frame onFrame + paint into a BufferedImage; touches and keys.
 */
public class GameHarness {
	/**
	 * Screen size given to onLoad; UiFile also makes forms this size.
	 */
	public static final int WIDTH = 480;
	public static final int HEIGHT = 320;

	/** Writes binary data with a DataOutputStream. */
	public interface Writer {
		void write(DataOutputStream out) throws IOException;
	}

	public final Path folder;
	public final BufferedImage screen = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
	public Game game;
	private DeviceGraphics graphics;

	/**
	 * @param folder the game folder, filled with a copy of the example game; records are kept under folder/storage
	 */
	public GameHarness(Path folder) throws IOException {
		this.folder = folder;
		// Resolved against the working directory, so tests must run from the project root.
		Path example = Paths.get("example");
		try (Stream<Path> files = Files.walk(example)) {
			// relativize keeps subfolders, so each example file lands at the same relative path
			// under folder.
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				file(example.relativize(file).toString(), Files.readAllBytes(file));
			}
		}
		// A JVM-wide property; each new harness overwrites it with its own folder.
		System.setProperty("fennorix.storage", folder.resolve("storage").toString());
		ResourceMaster.setRootPath(folder.toString());
	}

	public static byte[] bytes(Writer writer) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		writer.write(out);
		// Ensures any bytes the stream still holds are in the buffer before it is copied.
		out.flush();
		return bytes.toByteArray();
	}

	public GameHarness file(String name, byte[] data) throws IOException {
		Path path = folder.resolve(name);
		// Creates parent folders so nested names such as "ui/1.u" can be written.
		Files.createDirectories(path.getParent());
		Files.write(path, data);
		return this;
	}

	public GameHarness file(String name, String text) throws IOException {
		return file(name, text.getBytes(StandardCharsets.UTF_8));
	}

	public GameHarness file(String name, Writer writer) throws IOException {
		return file(name, bytes(writer));
	}

	/** Starts the game as the host does. */
	public JsGameEngine start() {
		game = new Game();
		game.create();
		game.onLoad(WIDTH, HEIGHT, WIDTH, HEIGHT);
		// Built after onLoad; frames uses both game and graphics, so it needs start to have run
		// first.
		graphics = new DeviceGraphics(screen.createGraphics(), WIDTH, HEIGHT);
		return JsGameEngine.getInstance();
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.onFrame();
			game.paint(graphics);
		}
	}

	public void tap(int x, int y) {
		// A frame between down and up lets the game handle each event in its own frame.
		game.touchDown(x, y, 0);
		frames(1);
		game.touchUp(x, y, 0);
		frames(1);
	}

	/**
	 * Leaves the touch down; callers release it with touchUp.
	 */
	public void drag(int x, int y, int toX, int toY) {
		game.touchDown(x, y, 0);
		frames(1);
		game.touchMove(toX, toY, 0);
		frames(1);
	}

	/**
	 * The key is held across the given number of frames, then one more frame handles the release.
	 */
	public void press(int key, int frames) {
		game.keyPressed(key);
		frames(frames);
		game.keyReleased(key);
		frames(1);
	}

	public void stop() {
		// The null check makes stop harmless when start never ran or stop runs twice.
		if (game != null) {
			game.dispose();
			game = null;
		}
	}
}
