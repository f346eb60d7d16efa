package com.fennorix.engine.addin.animation;

import com.fennorix.framework.system.drawing.Rectangle;

import java.io.DataInputStream;

/**
 * 精确碰撞盒: 矩形加一个碰撞值(奇数为单方向碰撞)
 * <br>格式: [short]x + [short]y + [short]width + [short]height + [byte]value
 */
public class PreciseColBox extends Rectangle {
	/** 空的精确碰撞盒(帧没有精确碰撞盒时使用) */
	public static final PreciseColBox Empty = new PreciseColBox();

	/** 碰撞值 */
	private byte value;

	public void read(DataInputStream input) throws Exception {
		x = input.readShort();
		y = input.readShort();
		width = input.readShort();
		height = input.readShort();
		value = input.readByte();
	}

	/** 碰撞值, 奇数为单方向碰撞 */
	public byte getValue() {
		return value;
	}

	/** 复制到 rect, rect 为精确碰撞盒时同时复制碰撞值 */
	@Override
	public void assignment(Rectangle rect) {
		super.assignment(rect);
		if (rect instanceof PreciseColBox) {
			((PreciseColBox) rect).value = value;
		}
	}

	/** 置空, 碰撞值清零 */
	@Override
	public void setEmpty() {
		super.setEmpty();
		value = 0;
	}
}
