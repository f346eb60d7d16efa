/*
 * Holds one action of a frame animation: a sequence of frames read from a stream and owned by a
 * parent Animation. Reading builds each Frame in turn and sums a playback length. Painting
 * delegates to a single frame chosen by index. Dispose releases every frame and drops the
 * references.
 */
package com.fennorix.engine.addin.animation;

import com.fennorix.CIL.device.IGraphics;

import java.io.DataInputStream;

/**
 * 动画动作
 */
public class Action extends AnimationModel 
{
	private Animation parent;			//父一级
	private Frame[] frames;
	private int frameLength;			//动画执行长度
	
	protected Action(Animation parent)
	{
		this.parent = parent;
	}
	
	public Animation getParent()
	{
		return parent; 
	}
	
	public Frame[] getFrames()
	{
		return frames;
	}
	
	/**获得动画执行长度<br>
	 * 所有帧的延迟+帧的个数*/
	public int getFrameLength()
	{
		return frameLength;
	}
	
	public void dispose()
	{
		for(int i=0; i<frames.length; i++)
			frames[i].dispose();
		frames = null;
		parent = null;
	}

	protected Action read(DataInputStream input, AnimationProject animationProject) throws Exception
	{
		setAnimationProject(animationProject);
		frameLength = 0;
		short frameCount = input.readShort();
		frames = new Frame[frameCount];
		for(int i=0; i<frameCount; i++)
		{
			Frame frame = new Frame(this);
			frames[i] = frame.read(input, animationProject);
			// Each frame counts as its delay plus one tick, so two frames with delays 2 and 0 give
			// a length of 4.
			frameLength += frame.getDelay() + 1;
		}
		return this;
	}
	
	/**动画描画
	 * @param g 描画对象
	 * @param index frames的索引
	 * @param x 描画位置x坐标
	 * @param y 描画位置y坐标*/
	public void paint(IGraphics g, int index, int x, int y, float scaleX, float scaleY)
	{
		frames[index].paint(g, x, y, false, scaleX, scaleY);
	}
}
