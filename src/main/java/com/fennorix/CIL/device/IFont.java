package com.fennorix.CIL.device;

/**
 * 设备字体。字号和缩放是字体的状态，度量和绘制都按当前状态计算。
 */
public interface IFont {
	/**
	 * 设置字号（像素）
	 */
	public void setSize(int size);

	/**
	 * 设置绘制时的横向、纵向缩放
	 */
	public void setScale(float scaleX, float scaleY);

	/**
	 * @return 字符串按当前字号、缩放绘制时的宽度
	 */
	public int stringWidth(String str);

	/**
	 * @return 字的高度（上升 + 下降）
	 */
	public int getHeight();

	/**
	 * @return 行高（字高 + 行距）
	 */
	public int getLineHeight();
}
