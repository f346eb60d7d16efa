/*
 * Shows short floating messages through one shared instance. show takes a message from a reusable
 * pool, sets it up and appends it to a waiting queue; paint moves waiting messages into the
 * visible list one at a time while pushing visible ones upward, paints them and drops those that
 * have expired. A message is free for reuse once its showing flag is off.
 */
package com.fennorix.engine.addin.gui;

import com.fennorix.CIL.device.IFont;
import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.animation.AnimationProject;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.components.UIPainter;
import com.fennorix.framework.components.UIPainterPlayer;
import com.fennorix.platform.device.DeviceFont;

import java.util.ArrayList;

/**
 * 飘信
 */
public class Tips implements IDisposable
{
	/** 显示的信息的最大数量 */
	private static final int MESSAGE_MAX_COUNT = 3;
	
	/** 字体居左 */
	public static final int FONT_ANCHOR_LEFT = 0;
	/** 字体居中 */
	public static final int FONT_ANCHOR_MIDDLE = 1;
	/** 字体居右 */
	public static final int FONT_ANCHOR_RIGHT = 2;
	
	private ArrayList<Message> messages;
	/**
	 * Messages waiting to appear, in the order show was called.
	 */
	private ArrayList<Message> cache = new ArrayList(MESSAGE_MAX_COUNT);
	/**
	 * Pool of every Message created; entries are reused rather than discarded.
	 */
	private ArrayList<Message> dataSource;
	private static Tips instance;

	private Tips()
	{
		messages = new ArrayList(MESSAGE_MAX_COUNT);
		dataSource = new ArrayList(MESSAGE_MAX_COUNT);
	}
	
	public static Tips getInstance()
	{
		if (instance == null)
			instance = new Tips();
		return instance;
	}
	
	/**
	 * Returns the first pooled message not showing, creating and pooling a new one only when all
	 * are in use.
	 */
	private  Message getMessage()
	{
		for (Message message : dataSource)
		{
			if (!message.showing)
				return message;
		}
		Message tips = new Message();
		dataSource.add(tips);
		return tips;
	}
	
	public void show(String str, byte fontType, int fontSize, int fontColor,
			int fontBorderColor, int backColor, int borderColor, int minWidth,
			UIPainter uiPainter, int uiActionId)
	{
		// Default placement: centred box, background height from the line height, middle anchor,
		// starting a third of the way down the free height; virtual height 480 and a 24-pixel line
		// start at 152.
		IFont font = DeviceFont.getFont(fontType);
		show(str, fontType, fontSize, fontColor, fontBorderColor, backColor, borderColor,
			minWidth, -1, -1, (JsGameEngine.getInstance().getVirtualHeight() - font.getLineHeight()) / 3, 1,
			uiPainter, uiActionId);
	}
	
	public void show(String str, byte fontType, int fontSize, int fontColor, int fontBorderColor,
		int backColor, int borderColor, int minWidth, int backHeight, int left, int startY, int anchor,
		UIPainter uiPainter, int uiActionId)
	{
		Message tips = getMessage();
		tips.setMessage(str, DeviceFont.getFont(fontType), fontSize, fontColor, fontBorderColor, backColor,
			borderColor, minWidth, backHeight, left, startY, anchor, uiPainter, uiActionId);
		this.cache.add(tips);
	}
	
	private void addCacheMessage()
	{
		// With three already visible the oldest is marked finished; it is still painted this
		// frame, removed at the end of it and becomes free for reuse.
		if (messages.size() == MESSAGE_MAX_COUNT)
			messages.get(0).showing = false;
		messages.add(cache.get(0));
		cache.remove(0);
	}
	
	/**
	 * 显示飘信动画。
	 */
	public void paint(IGraphics g)
	{
		if (cache.size() > 0)
		{
			//渲染之前的显示对象
			if (messages.size() > 0)
			{
				// While anything waits, visible messages rise 3 pixels per paint; the next one
				// enters once the newest has risen its background height, or line height plus 5
				// when that is negative.
				for (Message message : messages)
					message.y -= 3;
				Message message = messages.get(messages.size() - 1);
				if (message.startY - message.y >= (message.backHeight < 0 ? message.height + 5 : message.backHeight))
					addCacheMessage();
			}
			else
				addCacheMessage();
		}
		
		if (messages.size() > 0)
		{
			for (Message message : messages)
				message.paint(g);
			for (int i = messages.size() - 1; i > -1; i--)
			{
				if (!messages.get(i).showing)
					messages.remove(i);
			}
		}
	}
	
	public class Message implements IDisposable
	{
		private int backLeft;
		private int backHeight;
		private int uiPainterLeft;
		private int x;
		private int y;
		private int startY;
		private int width;
		private int height;
		private int fontHeight;
		private String str;
		private IFont font;
		private int fontSize;
		private int fontColor;
		private int fontBorderColor;
		private int backColor;
		private int borderColor;
		private int time;
		private boolean showing;
		private UIPainter uiPainter;
		private UIPainterPlayer uiPainterPlayer;
		private GameEngine gameEngine = JsGameEngine.getInstance();
		
		//left < 0，则默认居中
		//uiPainter == null，不做界面播放
		public void setMessage(String str, IFont font, int fontSize, int fontColor, int fontBorderColor,
			int backColor, int borderColor, int minWidth,
			int backHeight, int left, int startY, int anchor, UIPainter uiPainter, int uiActionId)
		{
			this.str = str;
			this.font = font;
			this.fontSize = fontSize;
			this.fontColor = fontColor;
			this.backColor = backColor;
			this.borderColor = borderColor;
			this.fontBorderColor = fontBorderColor;
			
			font.setSize(this.fontSize);
			int width = font.stringWidth(str);
			this.width = width < minWidth ? minWidth : width;
			this.height = font.getLineHeight();
			this.fontHeight = font.getHeight();
			// A negative left centres the box: virtual width 480 and width 200 give 140, as the
			// shift applies after the subtraction.
			this.backLeft = left < 0 ? gameEngine.getVirtualWidth() - this.width >> 1 : left;
			this.backHeight = backHeight;
			this.uiPainterLeft = left < 0 ? gameEngine.getVirtualWidth() >> 1 : left;
			this.uiPainter = uiPainter;
			if (uiPainter != null)
			{
				AnimationProject project = uiPainter.getAnimationProject();
				if (project != null)
				{
					this.uiPainterPlayer = new UIPainterPlayer(project);
					this.uiPainterPlayer.setActionId((short)uiActionId);
				}
			}
			switch (anchor)
			{
				case FONT_ANCHOR_LEFT:
					this.x = backLeft;
					break;
				case FONT_ANCHOR_MIDDLE:
					// The local width is the text width, so the anchor places text inside the box;
					// box 200 and text 120 give the middle anchor an extra 40.
					this.x = backLeft + (this.width - width >> 1);
					break;
				case FONT_ANCHOR_RIGHT:
					this.x = backLeft + this.width - width;
					break;
			}
			this.startY = startY;
			this.y = startY;
			this.time = 0;
			this.showing = true;
		}

		public void paint(IGraphics g)
		{
			boolean isUIPainterDisposed = false;
			font.setSize(fontSize);
			// The background starts half the gap between line height and font height above y,
			// centring it on the glyphs.
			int backY = y - ((height - fontHeight) >> 1);
			int backHeight = this.height;
			// With a painter, its animation is drawn centred on uiPainterLeft and the box's
			// vertical middle instead of the rectangle; a disposed painter suppresses the text as
			// well.
			if (uiPainter != null && uiPainterPlayer != null)
			{
				isUIPainterDisposed = uiPainter.isDisposed();
				if (!isUIPainterDisposed)
					uiPainter.drawOnUI(g, uiPainterPlayer, uiPainterLeft, backY + (this.height >> 1), 1, 1);
			}
			else
			{
				g.setColor(backColor);
				g.fillRect(backLeft, backY, width, backHeight);
				g.setColor(borderColor);
				g.drawRect(backLeft, backY, width, backHeight);
			}
			if (!isUIPainterDisposed)
			{
				g.setFont(font);
				// 20 = LEFT | TOP
				g.drawDoubleColorString(str, x, y, 20, fontBorderColor, fontColor);
			}
			// A message lasts twice the frame rate in paints, 60 at 30 fps, then stops showing and
			// is removed after that paint.
			time++;
			if (time >= gameEngine.getApplication().getFps() << 1)
				showing = false;
		}

		public void dispose()
		{
			time = 0;
			str = null;
			showing = false;
			uiPainter = null;
			if (uiPainterPlayer != null)
			{
				uiPainterPlayer.dispose();
				uiPainterPlayer = null;
			}
		}
	}

	public void dispose()
	{
		// Clears the queues, disposes every pooled message and drops the instance so the next
		// getInstance call builds a new one.
		cache.clear();
		cache = null;
		messages.clear();
		messages = null;
		for (Message message : dataSource)
			message.dispose();
		dataSource.clear();
		dataSource = null;
		instance = null;
	}
}
