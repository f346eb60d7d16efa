// Stand-in for the host platform: the Android shell's renderer, done with Java2D.
// The launcher and the tests create it over a window's or a BufferedImage's Graphics2D.
package com.fennorix.platform.device;

import com.fennorix.CIL.device.IFont;
import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.device.IImage;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Java2D 绘图。坐标为虚拟屏幕坐标：Graphics2D 的现有变换把虚拟屏幕映射到目标（窗口按需先缩放）。
 * 裁剪区保存在栈里，setClip/resetClip 可以嵌套；“前一裁剪区”是栈顶，栈空时为整个虚拟屏幕。
 */
public class DeviceGraphics implements IGraphics {
	private static final int HCENTER = 1;
	private static final int VCENTER = 2;
	private static final int RIGHT = 8;
	private static final int BOTTOM = 32;

	private final Graphics2D g;
	private final int virtualWidth;
	private final int virtualHeight;

	private int translateX;
	private int translateY;
	/** 当前裁剪区（屏幕坐标）：x, y, width, height */
	private int[] clip;
	/** 保存的裁剪区 */
	private final ArrayDeque<int[]> preClips = new ArrayDeque<int[]>();

	private int color = 0xFF000000;
	private int alpha = 255;
	private int mixedColor = -1;
	private int shader = -1;
	private DeviceFont font = (DeviceFont) DeviceFont.getDefaultFont();

	/**
	 * @param g 目标画布，虚拟屏幕的 (0,0) 在它当前变换下的原点
	 * @param virtualWidth 虚拟屏幕宽度
	 * @param virtualHeight 虚拟屏幕高度
	 */
	public DeviceGraphics(Graphics2D g, int virtualWidth, int virtualHeight) {
		this.g = g;
		this.virtualWidth = virtualWidth;
		this.virtualHeight = virtualHeight;
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setComposite(AlphaComposite.SrcOver);
		clip = screen();
		applyClip();
	}

	/** Java2D 立即绘制，没有需要开始的批次 */
	@Override
	public void begin() {
	}

	/** Java2D 立即绘制，没有需要提交的批次 */
	@Override
	public void end() {
	}

	@Override
	public void translate(int x, int y) {
		translateX += x;
		translateY += y;
		g.translate(x, y);
	}

	@Override
	public int getTranslateX() {
		return translateX;
	}

	@Override
	public int getTranslateY() {
		return translateY;
	}

	@Override
	public void setClip(int x, int y, int width, int height) {
		preClips.push(clip);
		clip = new int[] { x + translateX, y + translateY, width, height };
		applyClip();
	}

	@Override
	public void resetClip() {
		clip = preClips.isEmpty() ? screen() : preClips.pop();
		applyClip();
	}

	@Override
	public int getClipX() {
		return clip[0];
	}

	@Override
	public int getClipY() {
		return clip[1];
	}

	@Override
	public int getClipWidth() {
		return clip[2];
	}

	@Override
	public int getClipHeight() {
		return clip[3];
	}

	@Override
	public int getPreClipX() {
		return preClip()[0];
	}

	@Override
	public int getPreClipY() {
		return preClip()[1];
	}

	@Override
	public int getPreClipWidth() {
		return preClip()[2];
	}

	@Override
	public int getPreClipHeight() {
		return preClip()[3];
	}

	@Override
	public void modifyPreClip(int x, int y, int width, int height) {
		if (!preClips.isEmpty()) {
			preClips.pop();
			preClips.push(new int[] { x, y, width, height });
		}
	}

	@Override
	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public void setColor(int alpha, int red, int green, int blue) {
		color = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha < 0 ? 0 : alpha > 255 ? 255 : alpha;
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha / 255f));
	}

	@Override
	public void setMixedColor(int color) {
		mixedColor = color;
	}

	@Override
	public void setShader(int shader) {
		this.shader = shader;
	}

	@Override
	public void setFont(IFont font) {
		this.font = (DeviceFont) font;
	}

	@Override
	public IFont getDefaultFont() {
		return DeviceFont.getDefaultFont();
	}

	@Override
	public int getVirtualWidth() {
		return virtualWidth;
	}

	@Override
	public int getVirtualHeight() {
		return virtualHeight;
	}

	@Override
	public void fillRect(int x, int y, int width, int height) {
		g.setColor(new Color(color, true));
		g.fillRect(x, y, width, height);
	}

	@Override
	public void drawRect(int x, int y, int width, int height) {
		g.setColor(new Color(color, true));
		g.drawRect(x, y, width, height);
	}

	@Override
	public void fillSector(int x, int y, int radius, int startAngle, int angle, boolean clockwise) {
		g.setColor(new Color(color, true));
		// Arc2D 的角度逆时针为正
		g.fill(new Arc2D.Float(x - radius, y - radius, radius << 1, radius << 1, -startAngle,
				clockwise ? -angle : angle, Arc2D.PIE));
	}

	@Override
	public void drawString(String str, int x, int y, int anchor) {
		paintString(str, x, y, font.stringWidth(str), anchor, color);
	}

	@Override
	public void drawString(String str, int x, int y, int width, int anchor) {
		paintString(str, x, y, width, anchor, color);
	}

	@Override
	public void drawDoubleColorString(String str, int x, int y, int anchor, int borderColor, int color) {
		int width = font.stringWidth(str);
		paintString(str, x - 1, y, width, anchor, borderColor);
		paintString(str, x + 1, y, width, anchor, borderColor);
		paintString(str, x, y - 1, width, anchor, borderColor);
		paintString(str, x, y + 1, width, anchor, borderColor);
		paintString(str, x, y, width, anchor, color);
	}

	@Override
	public void drawMultiString(String str, int x, int y, int width, int height, int align) {
		List<String> lines = new ArrayList<String>();
		for (String part : str.replace("\\n", "\n").split("\n", -1)) {
			int start = 0;
			for (int end = start + 2; end <= part.length(); end++) {
				if (font.stringWidth(part.substring(start, end)) > width) {
					lines.add(part.substring(start, end - 1));
					start = end - 1;
				}
			}
			lines.add(part.substring(start));
		}
		int lineHeight = font.getLineHeight();
		int top = y;
		for (String line : lines) {
			if (top >= y + height) {
				break;
			}
			int lineWidth = font.stringWidth(line);
			int left = align == 4096 ? x + ((width - lineWidth) >> 1) : align == 8192 ? x + width - lineWidth : x;
			paintString(line, left, top, lineWidth, 0, color);
			top += lineHeight;
		}
	}

	@Override
	public void drawImage(IImage image, int x, int y, int anchor, float scaleX, float scaleY) {
		BufferedImage src = ((DeviceImage) image).image;
		if (src != null) {
			drawRegion(image, x, y, 0, 0, src.getWidth(), src.getHeight(), anchor, 0, scaleX, scaleY, 0, 0, 0,
					(byte) 0xFF);
		}
	}

	@Override
	public void drawRegion(IImage image, float destX, float destY, int srcX, int srcY, int width, int height,
			int anchor, int transform, float scaleX, float scaleY, float angle, float rotateX, float rotateY, byte alpha) {
		BufferedImage src = ((DeviceImage) image).image;
		float drawAlpha = (alpha & 0xFF) / 255f * this.alpha / 255f;
		if (src == null || drawAlpha <= 0) {
			return;
		}
		// 只取图片内的部分；缺失图片的占位铺满整个区域
		boolean missing = ((DeviceImage) image).missingPath != null;
		int x0 = missing ? srcX : Math.max(srcX, 0);
		int y0 = missing ? srcY : Math.max(srcY, 0);
		int x1 = missing ? srcX + width : Math.min(srcX + width, src.getWidth());
		int y1 = missing ? srcY + height : Math.min(srcY + height, src.getHeight());
		if (x1 <= x0 || y1 <= y0) {
			return;
		}
		BufferedImage part = missing ? ((DeviceImage) image).placeholder(srcX, srcY)
				: src.getSubimage(x0, y0, x1 - x0, y1 - y0);
		if (mixedColor != -1 || shader == 0) {
			part = filter(part);
		}

		// 缩放后的区域外框 a x b，变换后的外框 fw x fh
		float a = width * Math.abs(scaleX);
		float b = height * Math.abs(scaleY);
		boolean swap = transform == 1 || transform == 3 || transform == 6 || transform == 7;
		float fw = swap ? b : a;
		float fh = swap ? a : b;
		AffineTransform at = AffineTransform.getTranslateInstance(alignX(destX, fw, anchor), alignY(destY, fh, anchor));
		at.concatenate(orientation(transform, a, b));
		at.translate(scaleX < 0 ? a : 0, scaleY < 0 ? b : 0);
		at.scale(scaleX, scaleY);
		if (angle != 0) {
			Point2D pivot = at.transform(new Point2D.Float(rotateX, rotateY), null);
			AffineTransform rotate = AffineTransform.getRotateInstance(Math.toRadians(angle), pivot.getX(), pivot.getY());
			rotate.concatenate(at);
			at = rotate;
		}
		at.translate(x0 - srcX, y0 - srcY);
		if (missing) {
			at.scale(width, height);
		}

		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, drawAlpha));
		g.drawImage(part, at, null);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha / 255f));
	}

	/**
	 * 把 a x b 的外框按 transform 变换到原点处的外框
	 */
	private static AffineTransform orientation(int transform, float a, float b) {
		switch (transform) {
			case 1:	// 顺时针 90：(x, y) -> (b - y, x)
				return new AffineTransform(0, 1, -1, 0, b, 0);
			case 2:	// 180：(a - x, b - y)
				return new AffineTransform(-1, 0, 0, -1, a, b);
			case 3:	// 顺时针 270：(y, a - x)
				return new AffineTransform(0, -1, 1, 0, 0, a);
			case 4:	// 水平镜像：(a - x, y)
				return new AffineTransform(-1, 0, 0, 1, a, 0);
			case 5:	// 垂直镜像：(x, b - y)
				return new AffineTransform(1, 0, 0, -1, 0, b);
			case 6:	// 90 后水平镜像：(y, x)
				return new AffineTransform(0, 1, 1, 0, 0, 0);
			case 7:	// 270 后水平镜像：(b - y, a - x)
				return new AffineTransform(0, -1, -1, 0, b, a);
			default:
				return new AffineTransform();
		}
	}

	/**
	 * 按混合色（相乘）和着色器（0 灰色）处理图片
	 */
	private BufferedImage filter(BufferedImage src) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] pixels = src.getRGB(0, 0, w, h, null, 0, w);
		int ma = mixedColor >>> 24;
		int mr = (mixedColor >> 16) & 0xFF;
		int mg = (mixedColor >> 8) & 0xFF;
		int mb = mixedColor & 0xFF;
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int pa = p >>> 24;
			int pr = (p >> 16) & 0xFF;
			int pg = (p >> 8) & 0xFF;
			int pb = p & 0xFF;
			if (shader == 0) {
				pr = pg = pb = (pr * 77 + pg * 150 + pb * 29) >> 8;
			}
			pixels[i] = (pa * ma / 255) << 24 | (pr * mr / 255) << 16 | (pg * mg / 255) << 8 | (pb * mb / 255);
		}
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		out.setRGB(0, 0, w, h, pixels, 0, w);
		return out;
	}

	/**
	 * 用当前字体绘制一段字符串，按 width 对齐
	 */
	private void paintString(String str, int x, int y, int width, int anchor, int argb) {
		DeviceFont f = font;
		AffineTransform old = g.getTransform();
		g.setColor(new Color(argb, true));
		g.setFont(f.font());
		g.translate(alignX(x, width, anchor), alignY(y, f.getHeight(), anchor));
		g.scale(f.scaleX, f.scaleY);
		g.drawString(str, 0, f.metrics().getAscent());
		g.setTransform(old);
	}

	private static float alignX(float x, float width, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - width / 2;
		}
		if ((anchor & RIGHT) != 0) {
			return x - width;
		}
		return x;
	}

	private static float alignY(float y, float height, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - height / 2;
		}
		if ((anchor & BOTTOM) != 0) {
			return y - height;
		}
		return y;
	}

	private int[] screen() {
		return new int[] { 0, 0, virtualWidth, virtualHeight };
	}

	private int[] preClip() {
		return preClips.isEmpty() ? screen() : preClips.peek();
	}

	/** 把裁剪区交给 Graphics2D（它的坐标已含平移） */
	private void applyClip() {
		g.setClip(clip[0] - translateX, clip[1] - translateY, clip[2], clip[3]);
	}
}
