/*
 * Mutable holder for one touch event's position, drag offset and type, refilled through the set
 * overloads.
 */
package com.fennorix.framework.components;

/**
 * 触碰事件参数
 * mouseType: -1 尚无事件, 0 按下, 1 抬起, 2 拖动
 */
public class MouseEventArgs extends EventArgs {
	private int x;
	private int y;
	private int deltaX;
	private int deltaY;
	/**
	 * Stays -1 until a set call with a type, marking that no event has arrived yet.
	 */
	private int mouseType = -1;

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void set(int x, int y, int mouseType) {
		set(x, y);
		this.mouseType = mouseType;
	}

	/** deltaX, deltaY: 本次拖动的位移 */
	public void set(int x, int y, int deltaX, int deltaY, int mouseType) {
		set(x, y, mouseType);
		// Each wider overload delegates to the narrower one, and the two shorter overloads leave
		// deltaX and deltaY at their previous values.
		this.deltaX = deltaX;
		this.deltaY = deltaY;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getDeltaX() {
		return deltaX;
	}

	public int getDeltaY() {
		return deltaY;
	}

	public int getMouseType() {
		return mouseType;
	}

	public void setMouseType(int mouseType) {
		this.mouseType = mouseType;
	}
}
