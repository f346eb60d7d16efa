/*
 * Draws a bar whose filled part is a clip rectangle sized by where the value lies between minimum
 * and maximum. The four-argument setValues sets a target and a per-frame step, and each paint then
 * moves the value one step in updateClipRect before the state paint is clipped to that rectangle.
 */
package com.fennorix.engine.addin.gui;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.engine.addin.animation.Action;
import com.fennorix.framework.components.Control;
import com.fennorix.framework.components.UIPainterPlayer;
import com.fennorix.framework.system.drawing.Rectangle;

import java.io.DataInputStream;

/**
 * 进度条
 */
public class ProgressBar extends UserControl
{
	/**
	 * Scratch rectangle shared by every bar; updateClipRect writes it and the caller reads it
	 * straight after, within the same paint call.
	 */
	private static final Rectangle clipRect = new Rectangle();
	
	private static final byte DIR_UP = 0;
	private static final byte DIR_DOWN = 1;
	private static final byte DIR_LEFT = 2;
	private static final byte DIR_RIGHT = 3;
	/**
	 * One of the DIR_ constants; any other value makes updateClipRect produce a zero-sized
	 * rectangle.
	 */
	private byte dir;
	private int minimum;
	private int maximum = 100;
	private float value;
	/** 最终值 */
	private int finalValue;
	/** 最终值与当前值的差值 */
	private float difference = 0;
	/** 每帧更新的偏移值 */
	private float offset = 0;
	
	public ProgressBar() { }
	
	public ProgressBar(int x, int y, int width, int height)
	{
		super(x, y, width, height);
	}
	
	public int getValue() { return (int)value; }
	public int getMinimum() { return minimum; }
	public int getMaximum() { return maximum; }
	
	public void setDir(byte dir) { this.dir = dir; }
	public byte getDir() { return dir; }
	
	/**
	 * Jumps straight to the value with no animation: minimum below 0 becomes 0, maximum below 1
	 * becomes 1, and the value is clamped into the range, so 0, 100, 150 stores 100.
	 */
	public void setValues(int minimum, int maximum, int value)
	{
		this.minimum = minimum;
		if (this.minimum < 0)
			this.minimum = 0;
		this.maximum = maximum;
		if (this.maximum < 1)
			this.maximum = 1;
		this.value = value;
		if (this.value < this.minimum)
			this.value = this.minimum;
		else if (this.value > this.maximum)
			this.value = this.maximum;
		this.finalValue = (int)this.value;
		this.difference = 0;
		this.offset = 0;
	}
	
	/**
	 * Animates toward finalValue over steps paints unless the clamped range differs from the
	 * current one, in which case it jumps like the three-argument form. Value 20, target 50 and 10
	 * steps give offset 3, reached after ten paints.
	 */
	public void setValues(int minimum, int maximum, int finalValue, int steps)
	{
		if (minimum < 0)
			minimum = 0;
		if (maximum < 1)
			maximum = 1;
		if (minimum != this.minimum || maximum != this.maximum)
			setValues(minimum, maximum, finalValue);
		else
		{
			if (finalValue < this.minimum)
				finalValue = this.minimum;
			else if (finalValue > this.maximum)
				finalValue = this.maximum;
			if (this.finalValue != finalValue)
			{
				this.difference = finalValue - value;
				this.offset = difference / steps;
				this.finalValue = finalValue;
			}
		}
	}
	
	protected void themePaint(IGraphics graphics)
	{
		backgroundThemePaint(graphics);
		if (updateClipRect(graphics))
		{
			// The pre-clip values are read before setClip and handed to modifyPreClip after
			// resetClip, so only the state paint is limited to the filled part.
			int preClipX = graphics.getPreClipX();
			int preClipY = graphics.getPreClipY();
			int preClipWidth = graphics.getPreClipWidth();
			int preClipHeight = graphics.getPreClipHeight();
			graphics.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
			stateThemePaint(graphics);
			graphics.resetClip();
			graphics.modifyPreClip(preClipX, preClipY, preClipWidth, preClipHeight);
		}
	}
	
	protected void uiActionPaint(IGraphics graphics, UIPainterPlayer player, Action action, int translateX, int translateY, boolean layoutChanged, float scaleX, float scaleY, boolean backgroundRender)
	{
		// Only background rendering is clipped to the filled part; other action paints go through
		// unclipped.
		if (backgroundRender && updateClipRect(graphics))
		{
			int preClipX = graphics.getPreClipX();
			int preClipY = graphics.getPreClipY();
			int preClipWidth = graphics.getPreClipWidth();
			int preClipHeight = graphics.getPreClipHeight();
			graphics.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
			super.uiActionPaint(graphics, player, action, translateX, translateY, layoutChanged, scaleX, scaleY, backgroundRender);
			graphics.resetClip();
			graphics.modifyPreClip(preClipX, preClipY, preClipWidth, preClipHeight);
		}
		else
			super.uiActionPaint(graphics, player, action, translateX, translateY, layoutChanged, scaleX, scaleY, backgroundRender);
	}

	public Object clone()
	{
		ProgressBar o = new ProgressBar();
		o.clone(this);
		return o;
	}

	/**
	 * difference and offset are not copied, so the copy shows the current value without continuing
	 * an animation.
	 */
	public void clone(Control obj)
	{
		ProgressBar o = (ProgressBar)obj;
		super.clone(obj);
		dir = o.dir;
		value = o.value;
		finalValue = o.finalValue;
		minimum = o.minimum;
		maximum = o.maximum;
	}
	
	protected void readBase(DataInputStream in) throws Exception
	{
		super.readBase(in);
		dir = in.readByte();
		minimum = in.readInt();
		maximum = in.readInt();
		value = in.readInt();
		finalValue = (int)value;
	}
	
	public boolean isContainer() { return false; }
	
	/**
	 * @return maximum > 0 时为 true
	 */
	private boolean updateClipRect(IGraphics graphics)
	{
		if (maximum > 0)
		{
			// Moves the value one step toward finalValue and snaps it to the target once it
			// reaches or passes it, in either direction.
			if (difference != 0 && finalValue != value)
			{
				value += offset;
				//向上、向右偏移
				if (offset > 0)
				{
					if (value >= finalValue)
						value = finalValue;
				}
				//向下、向左偏移
				else
				{
					if (value <= finalValue)
						value = finalValue;
				}
			}
			// Origin is the clip position minus the translation; the side that scales uses the
			// control's size, the other side the clip's.
			int x = graphics.getClipX() - graphics.getTranslateX();
			int y = graphics.getClipY() - graphics.getTranslateY();
			int w = 0;
			int h = 0;
			switch (dir)
			{
				// With range 0 to 100, value 25 and height 80, h is 20; DIR_UP keeps the top 20
				// pixels, DIR_DOWN moves y down by 60 to keep the bottom 20.
				case DIR_UP:
					w = graphics.getClipWidth();
					h = (int)(getHeight() * (value - minimum) / (maximum - minimum));
					break;
				case DIR_DOWN:
					w = graphics.getClipWidth();
					h = (int)(getHeight() * (value - minimum) / (maximum - minimum));
					y += getHeight() - h;
					break;
				// DIR_LEFT keeps the left part of the width, DIR_RIGHT shifts x to keep the right
				// part.
				case DIR_LEFT:
					w = (int)(getWidth() * (value - minimum) / (maximum - minimum));
					h = graphics.getClipHeight();
					break;
				case DIR_RIGHT:
					w = (int)(getWidth() * (value - minimum) / (maximum - minimum));
					h = graphics.getClipHeight();
					x += getWidth() - w;
					break;
			}
			clipRect.x = x;
			clipRect.y = y;
			clipRect.width = w;
			clipRect.height = h;
			return true;
		}
		else
			return false;
	}
}
