/*
 * Keeps a platform web view placed over a control; the setters and resize move its screen
 * rectangle, and close ends the view.
 */
package com.fennorix.CIL.entry;

/**
 * 平台的网页视图，跟随控件的屏幕位置与大小
 */
public interface IWebViewClient {
	/** 控件描画时调用，更新布局 */
	public void updateLayout();

	public void close();

	public void setLeft(int left);

	public void setTop(int top);

	public void setWidth(int width);

	public void setHeight(int height);

	public void resize(int left, int top, int width, int height);
}
