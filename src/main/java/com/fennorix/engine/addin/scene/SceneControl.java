/*
 * Adds one timed screen effect at a time to a scene: camera shake, black bars closing or opening
 * at top and bottom, or a fade to or from black. set() picks the effect, its per-frame step and a
 * frame limit, and init() resets progress and seeds the start value. logicControl() is then called
 * once per frame until it returns false. paint() draws the scene plus the effect from the current
 * data value.
 */
package com.fennorix.engine.addin.scene;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.engine.addin.map.Map;

/**
 * <strong>场景控制信息扩展类</strong>
 */
public class SceneControl extends Scene
{
	/**
	 * No effect: logicControl returns false at once, and paint draws with a full white mixed
	 * color.
	 */
	private static final byte SCENE_NONE = 0;
	/** 抖动的振幅 */
	private static final byte SCENE_SHAKE_AMPLITUDE = 1;
	/** 抖动的时间 */
	private static final byte SCENE_SHAKE_TIME = 2;
	/** 拉幕(上下遮掩(黑色)), data 由0增至镜头高度的一半, data + value */
	private static final byte SCENE_PULLDOWN = 3;
	/** 拉幕(上下遮掩(黑色)), data 由镜头高度的一半减至0, data - value */
	private static final byte SCENE_PULLUP = 4;
	/** 黑场. data 由0变255 */
	private static final byte SCENE_FADE_BLACK = 5;
	/** 淡入. data 由255变0 */
	private static final byte SCENE_FADE_BRIGHT = 6;

	/** 场景操作类型 */
	private byte type;
	/** 场景操作值 */
	private short value;
	/** 操作帧数 */
	private short frameCount;
	/** 存储临时数据 */
	private int data;
	/** 帧索引 */
	private int frameIndex;
	
	public SceneControl(SceneAddin sceneAddin, SceneManager sceneManager)
	{
		super(sceneAddin, sceneManager);
	}
	
	public void set(byte type, short value, short frameCount)
	{
		this.type = type;
		this.value = value;
		this.frameCount = frameCount;
	}

	/**
	 * Both shake types start the inherited shake the same way. PULLUP keeps a positive data value
	 * left from a previous close, otherwise it starts at half the camera height. FADE_BLACK keeps
	 * a positive leftover, otherwise it starts at 0.
	 */
	public void init()
	{
		frameIndex = 0;
		switch(type)
		{
		case SCENE_SHAKE_AMPLITUDE:
			super.setShakeCamera(1, value, frameCount, (byte) 1);
			break;
		case SCENE_SHAKE_TIME:
			super.setShakeCamera(1, value, frameCount, (byte) 1);
			break;
		case SCENE_PULLDOWN:
			data = 0;
			break;
		case SCENE_PULLUP:
			if(data <= 0) data = Map.getCameraHeight() >> 1;
			break;
		case SCENE_FADE_BLACK:
			if(data <= 0) data = 0;
			break;
		case SCENE_FADE_BRIGHT:
			data = 255;
			break;
		}//end switch
		
	}
	
	/**
	 * Scene logic and draw info advance before the effect check, so the scene keeps running during
	 * the effect. Bars and fades end once frameCount frames pass or data reaches its limit, which
	 * is clamped. Example: camera height 240 gives halfH 120, and with value 50, data goes 50,
	 * 100, 150, is clamped to 120, and the third call returns false.
	 */
	public boolean logicControl()
	{
		super.staticLogic();
		super.updateDrawItemInfo();
		
		frameIndex++;
		switch(type)
		{
		case SCENE_NONE:
			return false;
		case SCENE_SHAKE_AMPLITUDE:
			if(super.isShakeOver())
				return false;
			break;
		case SCENE_SHAKE_TIME:
			if(super.isShakeOver())
				return false;
			break;
		case SCENE_PULLDOWN:
			int halfH = Map.getCameraHeight() >> 1;
			data += value;
			if(frameIndex >= frameCount || data >= halfH)
			{
				if(data > halfH) data = halfH;
				return false;
			}//end if
			break;
		case SCENE_PULLUP:
			data -= value;
			if(frameIndex >= frameCount || data <= 0)
			{
				if(data < 0) data = 0;
				return false;
			}//end if
			break;
		case SCENE_FADE_BLACK:
			data += value;
			if(frameIndex >= frameCount || data >= 255)
			{
				if(data > 255) data = 255;
				return false;
			}//end if
			break;
		case SCENE_FADE_BRIGHT:
			data -= value;
			if(frameIndex >= frameCount || data <= 0)
			{
				if(data < 0) data = 0;
				return false;
			}//end if
			break;
		}//end switch
		
		return true;
	}
	
	/**
	 * Bars are two black rectangles, each data pixels tall, at the top and bottom edges. Fades
	 * fill the whole camera area with color components (data, 0, 0, 0), where data runs from 0 to
	 * 255.
	 */
	public void paint(IGraphics g)
	{
		switch(type)
		{
		case SCENE_NONE:
			g.setMixedColor(0xffffffff);
			super.paint(g);
			break;
		case SCENE_SHAKE_AMPLITUDE:
			super.paint(g);
			break;
		case SCENE_SHAKE_TIME:
			super.paint(g);
			break;
		case SCENE_PULLDOWN:
			//绘制场景
			super.paint(g);
			//绘制拉幕
			g.setColor(0xff000000);
			int width = Map.getCameraWidth();
			int height = Map.getCameraHeight();
			g.fillRect(0, 0, width, data);
			g.fillRect(0, height - data, width, data);
			break;
		case SCENE_PULLUP:
			//绘制场景
			super.paint(g);
			//绘制拉幕
			g.setColor(0xff000000);
			width = Map.getCameraWidth();
			height = Map.getCameraHeight();
			g.fillRect(0, 0, width, data);
			g.fillRect(0, height - data, width, data);
			break;
		case SCENE_FADE_BLACK:
		case SCENE_FADE_BRIGHT:
			//绘制场景
			super.paint(g);
			//绘制黑场
			width = Map.getCameraWidth();
			height = Map.getCameraHeight();
			g.setColor(data, 0, 0, 0);
			g.fillRect(0, 0, width, height);
			break;
		default:
			super.paint(g);
			break;
		}//end switch
	}
	
}
