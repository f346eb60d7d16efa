// Stand-in for the host platform: the Android shell's textures, done with BufferedImage and ImageIO.
package com.fennorix.platform.device;

import com.fennorix.CIL.device.IImage;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import javax.imageio.ImageIO;

/**
 * 设备图片（BufferedImage，ARGB）。图片缺失或无法读出时为 1x1 的透明占位图。
 */
public class DeviceImage implements IImage {
	/** 图片像素，释放后为 null */
	BufferedImage image;

	private DeviceImage(BufferedImage image) {
		this.image = image;
	}

	/**
	 * 从游戏资源读出图片
	 * @param path 资源路径
	 */
	public static IImage createImage(String path) {
		BufferedImage read = null;
		try (InputStream in = ResourceMaster.getResourceAsStream(path)) {
			if (in != null) {
				read = ImageIO.read(in);
			}
		} catch (Exception e) {
			read = null;
		}
		if (read == null) {
			System.err.println("DeviceImage: missing image " + path);
			return new DeviceImage(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
		}
		if (read.getType() == BufferedImage.TYPE_INT_ARGB) {
			return new DeviceImage(read);
		}
		BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = argb.createGraphics();
		g.drawImage(read, 0, 0, null);
		g.dispose();
		return new DeviceImage(argb);
	}

	@Override
	public void dispose() {
		if (image != null) {
			image.flush();
			image = null;
		}
	}
}
