// Stand-in for the host platform (com.fennorix.platform): not part of the engine.
package com.fennorix.platform.entry;

import com.fennorix.engine.game.Game;
import com.fennorix.engine.game.PhysicsKey;
import com.fennorix.platform.device.DeviceGraphics;
import com.fennorix.platform.device.ResourceMaster;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 宿主程序的启动: 一个Swing窗口里创建并驱动Game(create, onLoad, 每帧onFrame+paint)，
 * 鼠标转为触摸，方向键/回车/数字键转为Android键码，Esc为返回键；窗口最小化时暂停，还原时继续。
 * <p>
 * 用法: Launcher 游戏文件夹 [设备宽 设备高 [虚拟宽 虚拟高]]
 */
public final class Launcher extends JPanel {
	private final Game game = new Game();
	/** 显示的画面: 只含画完的帧 */
	private final BufferedImage screen;
	/** 帧线程绘制中的画面 */
	private final BufferedImage back;
	private final int deviceWidth;
	private final int deviceHeight;
	private volatile boolean running = true;

	private Launcher(int deviceWidth, int deviceHeight, int virtualWidth, int virtualHeight) {
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;
		screen = new BufferedImage(virtualWidth, virtualHeight, BufferedImage.TYPE_INT_ARGB);
		back = new BufferedImage(virtualWidth, virtualHeight, BufferedImage.TYPE_INT_ARGB);
		setPreferredSize(new Dimension(deviceWidth, deviceHeight));
		setFocusable(true);
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent e) {
				post(() -> game.touchDown(e.getX(), e.getY(), 0));
			}

			@Override
			public void mouseDragged(final MouseEvent e) {
				post(() -> game.touchMove(e.getX(), e.getY(), 0));
			}

			@Override
			public void mouseReleased(final MouseEvent e) {
				post(() -> game.touchUp(e.getX(), e.getY(), 0));
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					post(game::responseBackKey);
				}
				final int key = toAndroidKey(e.getKeyCode());
				if (key != PhysicsKey.PHY_KEY_NONE) {
					post(() -> game.keyPressed(key));
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
				final int key = toAndroidKey(e.getKeyCode());
				if (key != PhysicsKey.PHY_KEY_NONE) {
					post(() -> game.keyReleased(key));
				}
			}
		});
	}

	/** 输入事件交给帧线程处理 */
	private void post(Runnable runnable) {
		game.postRunnable(runnable);
	}

	/**
	 * 键盘键码转为Android键码(PhysicsKey)
	 */
	static int toAndroidKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.VK_UP: return PhysicsKey.PHY_KEY_UP;
		case KeyEvent.VK_DOWN: return PhysicsKey.PHY_KEY_DOWN;
		case KeyEvent.VK_LEFT: return PhysicsKey.PHY_KEY_LEFT;
		case KeyEvent.VK_RIGHT: return PhysicsKey.PHY_KEY_RIGHT;
		case KeyEvent.VK_ENTER: return PhysicsKey.PHY_KEY_ENTER;
		}
		if (keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9) {
			return PhysicsKey.PHY_KEY_NUM0 + keyCode - KeyEvent.VK_0;
		}
		return PhysicsKey.PHY_KEY_NONE;
	}

	/**
	 * 帧线程: 创建游戏，然后每帧执行排队的任务并绘制
	 */
	private void run(int virtualWidth, int virtualHeight) {
		game.create();
		game.onLoad(deviceWidth, deviceHeight, virtualWidth, virtualHeight);
		Graphics2D g2 = back.createGraphics();
		DeviceGraphics graphics = new DeviceGraphics(g2, virtualWidth, virtualHeight);
		while (running && !game.isDestroyed()) {
			game.onFrame();
			g2.setBackground(new java.awt.Color(0, true));
			g2.clearRect(0, 0, virtualWidth, virtualHeight);
			game.paint(graphics);
			synchronized (screen) {
				screen.setData(back.getRaster());
			}
			repaint();
		}
		game.dispose();
		System.exit(0);
	}

	@Override
	protected void paintComponent(Graphics g) {
		synchronized (screen) {
			g.drawImage(screen, 0, 0, getWidth(), getHeight(), null);
		}
	}

	public static void main(String[] args) {
		if (args.length < 1) {
			System.err.println("usage: Launcher <game folder> [deviceWidth deviceHeight [virtualWidth virtualHeight]]");
			System.exit(2);
		}
		ResourceMaster.setRootPath(args[0]);
		final int deviceWidth = args.length > 2 ? Integer.parseInt(args[1]) : 480;
		final int deviceHeight = args.length > 2 ? Integer.parseInt(args[2]) : 320;
		final int virtualWidth = args.length > 4 ? Integer.parseInt(args[3]) : deviceWidth;
		final int virtualHeight = args.length > 4 ? Integer.parseInt(args[4]) : deviceHeight;
		final Launcher launcher = new Launcher(deviceWidth, deviceHeight, virtualWidth, virtualHeight);
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("QuickDevelop2D");
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					launcher.running = false;
				}

				@Override
				public void windowIconified(WindowEvent e) {
					launcher.post(launcher.game::pause);
				}

				@Override
				public void windowDeiconified(WindowEvent e) {
					launcher.post(launcher.game::resume);
				}
			});
			frame.add(launcher);
			frame.pack();
			frame.setResizable(false);
			frame.setVisible(true);
			launcher.requestFocusInWindow();
		});
		new Thread(() -> launcher.run(virtualWidth, virtualHeight), "frame").start();
	}
}
