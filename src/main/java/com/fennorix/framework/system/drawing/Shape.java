/*
 * Holds one primitive as a type code, five ints and a color, and paints it on an IGraphics: type 0
 * as a thick line, types 1 and 2 as outlined or filled rectangles, any other type only sets the
 * color. Equality and hashing cover all seven fields.
 */
package com.fennorix.framework.system.drawing;

import com.fennorix.CIL.device.IGraphics;

/**
 * 控件上绘制的简单图形 (坐标相对控件)
 * <br>type 0 线段: value1..4 = x1, y1, x2, y2, value5 = 线宽
 * <br>type 1 矩形框, type 2 填充矩形: value1..4 = x, y, width, height
 */
public class Shape implements Cloneable {
	/** 查找/删除时复用的临时图形 */
	public static final Shape tmp = new Shape();

	private int type;
	private int value1;
	private int value2;
	private int value3;
	private int value4;
	private int value5;
	private int color;

	public void set(int type, int value1, int value2, int value3, int value4, int value5, int color) {
		this.type = type;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.value4 = value4;
		this.value5 = value5;
		this.color = color;
	}

	/** 以 color (ARGB) 绘制 */
	public void draw(IGraphics graphics) {
		graphics.setColor(color);
		switch (type) {
		case 0:
			// Widths below 1 become 1 so each step still paints.
			drawLine(graphics, value1, value2, value3, value4, value5 < 1 ? 1 : value5);
			break;
		case 1:
			graphics.drawRect(value1, value2, value3, value4);
			break;
		case 2:
			graphics.fillRect(value1, value2, value3, value4);
			break;
		}
	}

	/** 用 lineWidth x lineWidth 的方块沿 Bresenham 路径画线 */
	private static void drawLine(IGraphics graphics, int x1, int y1, int x2, int y2, int lineWidth) {
		// half centers each square; width 3 covers x-1 to x+1, while width 4 covers x-2 to x+1.
		int half = lineWidth / 2;
		int dx = Math.abs(x2 - x1);
		int dy = -Math.abs(y2 - y1);
		int sx = x1 < x2 ? 1 : -1;
		int sy = y1 < y2 ? 1 : -1;
		int err = dx + dy;
		while (true) {
			graphics.fillRect(x1 - half, y1 - half, lineWidth, lineWidth);
			// Checked after painting so both ends are drawn; equal endpoints give one square.
			if (x1 == x2 && y1 == y2) {
				break;
			}
			// For (0,0) to (2,1): dx 2, dy -1, err 1, and squares land at (0,0), (1,1), (2,1).
			int e2 = 2 * err;
			if (e2 >= dy) {
				err += dy;
				x1 += sx;
			}
			if (e2 <= dx) {
				err += dx;
				y1 += sy;
			}
		}
	}

	@Override
	public Shape clone() {
		try {
			// A shallow copy suffices because all fields are ints.
			return (Shape) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Shape)) {
			return false;
		}
		Shape s = (Shape) obj;
		return type == s.type && value1 == s.value1 && value2 == s.value2 && value3 == s.value3
				&& value4 == s.value4 && value5 == s.value5 && color == s.color;
	}

	@Override
	public int hashCode() {
		int h = type;
		h = h * 31 + value1;
		h = h * 31 + value2;
		h = h * 31 + value3;
		h = h * 31 + value4;
		h = h * 31 + value5;
		return h * 31 + color;
	}
}
