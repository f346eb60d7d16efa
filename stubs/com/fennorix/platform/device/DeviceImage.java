// Stand-in for the host platform: the Android shell's textures, done with BufferedImage and ImageIO.
package com.fennorix.platform.device;

import com.fennorix.CIL.device.IImage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import javax.imageio.ImageIO;

/**
 * 设备图片（BufferedImage，ARGB）。图片缺失或无法读出时为占位图：所取的每个区域画成一块纯色。
 */
public class DeviceImage implements IImage {
	/** 图片像素，释放后为 null */
	BufferedImage image;
	/** 缺失图片的路径，读出的图片为 null */
	final String missingPath;

	private DeviceImage(BufferedImage image, String missingPath) {
		this.image = image;
		this.missingPath = missingPath;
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
			return new DeviceImage(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), path);
		}
		if (read.getType() == BufferedImage.TYPE_INT_ARGB) {
			return new DeviceImage(read, null);
		}
		BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = argb.createGraphics();
		g.drawImage(read, 0, 0, null);
		g.dispose();
		return new DeviceImage(argb, null);
	}

	/**
	 * 缺失图片在区域 (srcX, srcY) 处的占位：1x1 的纯色，颜色按路径和区域位置区分（按钮的各状态不同色），画时铺满区域
	 */
	BufferedImage placeholder(int srcX, int srcY) {
		BufferedImage color = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		color.setRGB(0, 0, Color.HSBtoRGB(((missingPath.hashCode() * 31 + srcX) * 31 + srcY & 0xFF) / 256f, 0.45f, 0.9f));
		return color;
	}

	@Override
	public void dispose() {
		if (image != null) {
			image.flush();
			image = null;
		}
	}
}
