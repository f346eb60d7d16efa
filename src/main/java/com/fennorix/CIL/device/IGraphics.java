package com.fennorix.CIL.device;

/**
 * 设备绘图接口，坐标为虚拟屏幕坐标。
 * <p>锚点 anchor（可组合）：1 水平居中，2 垂直居中，4 左，8 右，16 上，32 下；
 * 未给出水平/垂直方向时按左、上对齐（0 即左上）。
 * <p>变换 transform（drawRegion）：0 无，1 顺时针旋转90，2 旋转180，3 顺时针旋转270，
 * 4 水平镜像，5 垂直镜像（镜像后旋转180），6 旋转90后水平镜像，7 旋转270后水平镜像。
 * <p>颜色均为 ARGB。
 */
public interface IGraphics {
	/** 开始一批绘制 */
	public void begin();

	/** 结束一批绘制，之前的绘制全部生效 */
	public void end();

	/** 平移坐标原点（累加） */
	public void translate(int x, int y);

	/** @return 当前原点相对屏幕的 x */
	public int getTranslateX();

	/** @return 当前原点相对屏幕的 y */
	public int getTranslateY();

	/**
	 * 设置裁剪区（相对当前原点）。原裁剪区保存为“前一裁剪区”，由 resetClip() 恢复。
	 */
	public void setClip(int x, int y, int width, int height);

	/** 恢复到前一裁剪区 */
	public void resetClip();

	/** @return 裁剪区的屏幕 x */
	public int getClipX();

	/** @return 裁剪区的屏幕 y */
	public int getClipY();

	public int getClipWidth();

	public int getClipHeight();

	/** @return 前一裁剪区的屏幕 x */
	public int getPreClipX();

	/** @return 前一裁剪区的屏幕 y */
	public int getPreClipY();

	public int getPreClipWidth();

	public int getPreClipHeight();

	/** 改写前一裁剪区（屏幕坐标），用于嵌套 setClip/resetClip 后还原 */
	public void modifyPreClip(int x, int y, int width, int height);

	/** 设置画笔颜色（ARGB） */
	public void setColor(int color);

	/** 设置画笔颜色 */
	public void setColor(int alpha, int red, int green, int blue);

	/** 设置整体透明度 0~255，作用于之后的所有绘制 */
	public void setAlpha(int alpha);

	/** 设置图片的混合色（ARGB，与图片颜色相乘），-1（白色）为不混合 */
	public void setMixedColor(int color);

	/** 设置图片着色器：-1 无，0 灰色 */
	public void setShader(int shader);

	public void setFont(IFont font);

	public IFont getDefaultFont();

	/** @return 虚拟屏幕宽度 */
	public int getVirtualWidth();

	/** @return 虚拟屏幕高度 */
	public int getVirtualHeight();

	public void fillRect(int x, int y, int width, int height);

	public void drawRect(int x, int y, int width, int height);

	/**
	 * 填充扇形。角度为度数，0 度指向右方，顺时针为正。
	 * @param x 圆心 x
	 * @param y 圆心 y
	 * @param radius 半径
	 * @param startAngle 起始角度
	 * @param angle 扇形角度
	 * @param clockwise 是否从起始角度顺时针展开
	 */
	public void fillSector(int x, int y, int radius, int startAngle, int angle, boolean clockwise);

	/** 用当前字体和颜色绘制字符串 */
	public void drawString(String str, int x, int y, int anchor);

	/**
	 * 绘制字符串，按给定宽度（而不是字符串自身宽度）计算锚点，
	 * 用于把一行分成几段、各段按整行对齐绘制。
	 */
	public void drawString(String str, int x, int y, int width, int anchor);

	/** 绘制带 1 像素描边的字符串 */
	public void drawDoubleColorString(String str, int x, int y, int anchor, int borderColor, int color);

	/**
	 * 在矩形内绘制多行文字：遇到换行（"\n" 或字面的 "\\n"）或超出宽度时换行。
	 * @param align 2048 左对齐，4096 居中，8192 右对齐
	 */
	public void drawMultiString(String str, int x, int y, int width, int height, int align);

	/** 绘制整张图片 */
	public void drawImage(IImage image, int x, int y, int anchor, float scaleX, float scaleY);

	/**
	 * 绘制图片的一块区域。
	 * 缩放作用于区域自身的横纵方向，然后按 transform 变换，变换后的外框按 anchor 对齐到 (destX, destY)；
	 * angle 不为 0 时再绕区域内的点 (rotateX, rotateY)（区域坐标，随缩放、变换移动）顺时针旋转 angle 度。
	 * @param alpha 透明度（0xFF 不透明）
	 */
	public void drawRegion(IImage image, float destX, float destY, int srcX, int srcY, int width, int height,
			int anchor, int transform, float scaleX, float scaleY, float angle, float rotateX, float rotateY, byte alpha);
}
