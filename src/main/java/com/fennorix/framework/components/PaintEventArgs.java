/*
 * Paint payload that gives handlers the graphics to draw with and a clip rectangle that is reused
 * between calls.
 */
package com.fennorix.framework.components;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.framework.system.drawing.Rectangle;

/**
 * 绘制事件参数: 画笔与剪裁区域
 */
public class PaintEventArgs extends EventArgs {
	private IGraphics graphics;
	private Rectangle clipRectangle = new Rectangle();

	public IGraphics getGraphics() {
		return graphics;
	}

	public void setGraphics(IGraphics graphics) {
		this.graphics = graphics;
	}

	public Rectangle getClipRectangle() {
		return clipRectangle;
	}

	/**
	 * The rectangle is updated in place, so a reference taken earlier from getClipRectangle sees
	 * the new values.
	 */
	public void setClipRectangle(int x, int y, int width, int height) {
		clipRectangle.x = x;
		clipRectangle.y = y;
		clipRectangle.width = width;
		clipRectangle.height = height;
	}

	/**
	 * After dispose both getters return null.
	 */
	public void dispose() {
		graphics = null;
		clipRectangle = null;
	}
}
