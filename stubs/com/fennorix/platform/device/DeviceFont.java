// Stand-in for the host platform: the Android shell's fonts, done with java.awt fonts.
package com.fennorix.platform.device;

import com.fennorix.CIL.device.IFont;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.HashMap;

/**
 * 设备字体（java.awt 字体）。
 * 每种字体类型一个共享对象，字号、缩放是它的状态；类型即字形风格：0 常规，1 粗体，2 斜体，3 粗斜体。
 */
public class DeviceFont implements IFont {
	/** 默认字号（像素） */
	private static final int DEFAULT_SIZE = 16;

	/** 量字用的画布，与 DeviceGraphics 用同样的文字抗锯齿 */
	private static final Graphics2D MEASURE;

	static {
		MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		MEASURE.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}

	private static final HashMap<Integer, DeviceFont> fonts = new HashMap<Integer, DeviceFont>();

	private static DeviceFont defaultFont;

	private final int style;
	private int size = DEFAULT_SIZE;
	float scaleX = 1.0f;
	float scaleY = 1.0f;
	private Font font;
	private FontMetrics metrics;

	private DeviceFont(int style) {
		this.style = style;
	}

	/**
	 * @param type 字体类型
	 * @return 该类型的共享字体
	 */
	public static IFont getFont(int type) {
		DeviceFont font = fonts.get(type);
		if (font == null) {
			font = new DeviceFont(type & (Font.BOLD | Font.ITALIC));
			fonts.put(type, font);
		}
		return font;
	}

	/**
	 * @return 默认字体（常规）
	 */
	public static IFont getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new DeviceFont(Font.PLAIN);
		}
		return defaultFont;
	}

	@Override
	public void setSize(int size) {
		if (size != this.size) {
			this.size = size;
			font = null;
		}
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public int stringWidth(String str) {
		return Math.round(metrics().stringWidth(str) * scaleX);
	}

	@Override
	public int getHeight() {
		FontMetrics fm = metrics();
		return Math.round((fm.getAscent() + fm.getDescent()) * scaleY);
	}

	@Override
	public int getLineHeight() {
		return Math.round(metrics().getHeight() * scaleY);
	}

	/** @return 当前字号的 java.awt 字体（未缩放） */
	Font font() {
		if (font == null) {
			font = new Font(Font.SANS_SERIF, style, size);
			metrics = MEASURE.getFontMetrics(font);
		}
		return font;
	}

	/** @return 当前字号的度量（未缩放） */
	FontMetrics metrics() {
		font();
		return metrics;
	}
}
