package com.fennorix.framework.system.drawing;

/**
 * 矩形: x, y 为左上角，右边 (x + width) 与下边 (y + height) 不在矩形内
 */
public class Rectangle {
	/** 空矩形 (0,0,0,0)，作为“没有矩形”的标记，不要修改 */
	public static final Rectangle Empty = new Rectangle();

	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** 右边 x + width */
	public int getRight() {
		return x + width;
	}

	/** 下边 y + height */
	public int getBottom() {
		return y + height;
	}

	/** 没有面积 (宽或高 <= 0) */
	public boolean isEmpty() {
		return width <= 0 || height <= 0;
	}

	/** 置为 (0,0,0,0) */
	public void setEmpty() {
		x = 0;
		y = 0;
		width = 0;
		height = 0;
	}

	/** 把本矩形复制到 rect */
	public void assignment(Rectangle rect) {
		rect.x = x;
		rect.y = y;
		rect.width = width;
		rect.height = height;
	}

	/** 平移 */
	public void offset(int dx, int dy) {
		x += dx;
		y += dy;
	}

	/** 点是否在矩形内 */
	public boolean contains(int px, int py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	/** rect 是否整个在矩形内 */
	public boolean contains(Rectangle rect) {
		return rect.x >= x && rect.x + rect.width <= x + width
				&& rect.y >= y && rect.y + rect.height <= y + height;
	}

	/** 是否与 rect 相交 */
	public boolean intersectsWith(Rectangle rect) {
		return intersectsWith(rect.x, rect.y, rect.width, rect.height);
	}

	/** 是否与矩形 (rx, ry, rw, rh) 相交 */
	public boolean intersectsWith(int rx, int ry, int rw, int rh) {
		return rx < x + width && x < rx + rw && ry < y + height && y < ry + rh;
	}
}
