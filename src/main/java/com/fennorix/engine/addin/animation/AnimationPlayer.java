package com.fennorix.engine.addin.animation;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.device.IPlayer;
import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.mlg.MLG;
import com.fennorix.engine.mlg.Module;
import com.fennorix.platform.spine.Skeleton;
import com.fennorix.platform.spine.SpineAnimation;

/**动画播放器
 */
public class AnimationPlayer implements IDisposable
{
	public static final int LOGIC_NONE = -1;			//没有动作
	public static final int LOGIC_KEY_FRAME = 0;				//动画播放下一帧
	public static final int LOGIC_PLAYING = 1;			//动画播放状态
	public static final int LOGIC_ACTION_OVER= 2;		//动画播放完毕
	public static final int LOGIC_FRAME_DELAY= 3;		//动画帧延时
	public static final int LOGIC_FREEZE_SQUENCE= 4;	//动画暂停

	public static final int FrameIndex = 0;	//帧索引，对应Index0
	public static final int DelayIndex = 1;	//帧延迟，对应Index1
	
	/**
	 * Playback position lives in the player, so one Action can be shared by many players.
	 */
	private short[] asc = new short[2];		//0:frames的索引, 1:delay的索引
	private boolean isActionOver;			//动画是否播放完毕
	private boolean isPenultimateFrame;		//是否是倒数第二帧
	private MLG[] animMLGs;			//动画MLG对象
	private IPlayer[] animMedias;		//动画多媒体对象
	
	private float spineTime;				//骨骼动画经过的时间
	private float spinePlaySpeed;			//骨骼动画播放速度
	private Skeleton skeleton;				//骨骼对象
	private SpineAnimation curSpineAnimation;	//当前绘制中的骨骼动画
	
	public AnimationPlayer(AnimationProject animationProject)
	{
		this.animMLGs = animationProject.getAnimMLGs();
		this.animMedias = animationProject.getAnimMedias();
	}
	
	public void dispose()
	{
		// After dispose asc is null, so any later logic or paint call throws.
		asc = null;
		animMLGs = null;
		animMedias = null;
		if(skeleton != null) {
			skeleton.dispose();
			skeleton = null;
		}
	}
	
	/**获得索引数组
	 * 目前值有两个，一个是帧索引，一个是帧延迟。*/
	public short[] getAsc()
	{
		return asc;
	}
	
	/**初始化状态值*/
	public void resetAsc()
	{
		asc[FrameIndex] = 0;
		asc[DelayIndex] = 0;
		isActionOver = false;
		isPenultimateFrame = false;
	}
	
	/**将帧索引设为最后一帧
	 * @param action 帧动画的某些帧
	 * @return 返回最后一帧
	 */
	public Frame setLastFrame(Action action)
	{
		Frame[] frames = action.getFrames();
		// Only the frame index moves here; the delay counter and the finished flag stay unchanged.
		asc[FrameIndex] = (short)(frames.length - 1);
		return frames[asc[FrameIndex]]; //返回画面
	}
	
	/**获得动画多媒体*/
	public IPlayer[] getAnimMedias()
	{
		return animMedias;
	}
	
	/**设置骨骼动画
	 * @param spineAnimation 骨骼动画对象*/
	public void setSkeleton(SpineAnimation spineAnimation)
	{
		// The skeleton is rebuilt only when the animation changes, so the same animation keeps its
		// pose. World transforms are computed once so it can be drawn before any logic call.
		if(curSpineAnimation != spineAnimation)
		{
			if(skeleton != null)
				skeleton.dispose();
			skeleton = new Skeleton(spineAnimation.getSkeletonData());
			skeleton.updateWorldTransform();
			curSpineAnimation = spineAnimation;
		}
	}
	
	/**设置骨骼动画播放速度
	 * @param speed 速度*/
	public void setSpinePlaySpeed(float speed)
	{
		this.spinePlaySpeed = speed;
	}

	/**逻辑处理
	 * @param spineAnimation 骨骼动画对象*/
	public void logic(SpineAnimation spineAnimation, int animIndex, boolean isLoop)
	{
		// Time only ever grows here and is not reset on a skeleton change. Speed starts at 0, so
		// time stays still until setSpinePlaySpeed is called.
		spineTime += spinePlaySpeed;
		spineAnimation.logic(skeleton, animIndex, spineTime, isLoop);
	}

	/**动画描画
	 * @param g 描画对象
	 * @param spineAnimation 骨骼动画对象
	 * @param x 描画位置x坐标
	 * @param y 描画位置y坐标
	 * @param flipX 水平旋转*/
	public void paint(IGraphics g, SpineAnimation spineAnimation, int x, int y, boolean flipX, float scaleX, float scaleY) {
		spineAnimation.paint(g, skeleton, x, y, flipX, scaleX, scaleY);
	}

	public int logic(Action action, FrameEventHandler event)
	{
		return logic(action, event, false);
	}
	
	/**逻辑处理
	 * @param action 动画动作
	 * @param event JS引擎的接口
	 * @param freezeSequence 判断是否是冻结动作序列<br>
	 * 			决定事件是否中断动画序列<br>如果freezeSequence值为true，播放走到这帧时候，会执行帧事件，但是不执行帧索引++
	 * @return 返回播放中的状态*/
	public int logic(Action action, FrameEventHandler event, boolean freezeSequence)
	{
		if(action == null)
			return LOGIC_NONE;
		
		// A finished action restarts at frame 0 on the next call, so calling this repeatedly loops
		// it.
		if(isActionOver)	//在上一帧Action已经动画完毕，如果再有动画调用
			asc[FrameIndex] = 0; //重置为第一帧
		
		isActionOver = false;
		isPenultimateFrame = false;
		
		//获得动画的帧
		Frame[] frames = action.getFrames();
		// The index must be in range; an action with no frames throws here.
		Frame frame = frames[asc[FrameIndex]];
		
		// The sound and event fire on every call made while this key frame is current, including
		// each delay tick.
		if(frame.isKeyFrame())
		{
			frame.playSound(animMedias);
			if(event != null)
				event.keyFrameLogic(frame, freezeSequence);	//执行帧事件
		}
		
		// Freezing happens after the key-frame work, so the index and delay counter never move.
		if(freezeSequence)
			return LOGIC_FREEZE_SQUENCE;	//返回冻结状态
		
		short frameDelay = frame.getDelay();//获得帧延迟时间
		
		//触发事件
		if(event != null)
		{
			// The event can add or remove delay. A negative total is clamped to 0, so the frame
			// still lasts one call.
			frameDelay += event.getFrameDelay(frame);
			if(frameDelay < 0)
				frameDelay = 0;
		}
		
		// A delay of d shows the frame for d+1 calls. With d=2 this returns LOGIC_FRAME_DELAY
		// twice and then advances, which matches Action's frameLength.
		if(asc[DelayIndex] < frameDelay)
		{
			asc[DelayIndex]++;
			//返回帧延迟中，回调函数LOGIC_FRAME_DELAY
			return LOGIC_FRAME_DELAY;
		}
		// Reaching the last index marks penultimate, meaning the frame just left was second to
		// last. A single-frame action sets this on every advance. Stepping past the end clamps the
		// index back to the last frame and marks the action over.
		asc[DelayIndex] = 0;
		
		//帧索引++
		asc[FrameIndex]++;
		
		//判断是否是倒数第二帧
		if(asc[FrameIndex] == frames.length-1 || frames.length == 1)
			isPenultimateFrame = true;
		
		//判断帧索引数是否大于当前动画帧数（是否播放完毕动画）
		if(asc[FrameIndex] < frames.length)
			return LOGIC_PLAYING;
		
		//修正帧索引
		asc[FrameIndex]--;
		//标记动画结束
		isActionOver = true;
		return LOGIC_ACTION_OVER;	//返回动画结束状态
	}
	
	/**逻辑处理
	 * @param animation 动画
	 * @param actionIndex 动画执行的动作索引
	 * @param event 接口
	 * @param freezeSequence 是否是冻结动作序列
	 * @see logic(Action action, FrameEventHandler event, boolean freezeSequence)*/
	public void logic(Animation animation, int actionIndex, FrameEventHandler event, boolean freezeSequence)
	{
		switch(animation.getType())
		{
		case Animation.FRAME_ANIMATION:
			// Only frame animations are range-checked; spine animations pass the index through
			// unchecked.
			if(actionIndex < 0 || actionIndex >= animation.getActions().length)
				return;
			logic(animation.getActions()[actionIndex], event, freezeSequence);
			break;
		case Animation.SPINE_ANIMATION:
			// The freeze flag becomes isLoop inverted, so a frozen spine animation plays once
			// instead of pausing.
			logic(animation.getSpineAnimation(), actionIndex, !freezeSequence);
			break;
		}
	}

	/**动画描画，找动画的某些帧，然后进入Frame对象中描画
	 * @param g 描画对象
	 * @param actionIndex 动画动作索引
	 * @param x 描画位置x坐标
	 * @param y 描画位置y坐标
	 * @see paint(IGraphics g, Action action, int x, int y)*/
	public void paint(IGraphics g, Animation animation, int actionIndex, int x, int y, boolean flipX, float scaleX, float scaleY) {
		switch(animation.getType()) {
		case Animation.FRAME_ANIMATION:
			// Unlike logic, there is no range check here, so actionIndex must be valid.
			Frame[] frames = animation.getActions()[actionIndex].getFrames();
			paint(g, frames[asc[FrameIndex]], x, y, flipX, scaleX, scaleY);
			break;
		case Animation.SPINE_ANIMATION:
			paint(g, animation.getSpineAnimation(), x, y, flipX, scaleX, scaleY);
			break;
		}
	}
	
	/**动画描画
	 * @param g 描画对象
	 * @param action
	 * @param x 描画位置x坐标
	 * @param y 描画位置y坐标*/
	public void paint(IGraphics g, Action action, int x, int y, boolean flipX, float scaleX, float scaleY) {
		// Module holds the MLGs as shared static state. They are set before every paint so the
		// frame resolves against this player's project.
		Module.setMLGs(animMLGs);
		Frame frame = action.getFrames()[asc[FrameIndex]];
		frame.paint(g, x, y, flipX, scaleX, scaleY);
	}
	
	/**動画描画（Hue有り）
	 * @param g 描画对象
	 * @param action
	 * @param x 描画位置x坐标
	 * @param y 描画位置y坐标
	 * @param scaleX */
	public void paintWithHue(IGraphics g, Action action, int x, int y, boolean flipX, float scaleX, float scaleY) {
		Module.setMLGs(animMLGs);
		Frame frame = action.getFrames()[asc[FrameIndex]];
		frame.paintWithHue(g, x, y, flipX, scaleX, scaleY);
	}
	
	/**动画仅仅描画帧
	 * @param g 描画对象
	 * @param frame 动画
	 * @param x 描画的x坐标
	 * @param y 描画的y坐标*/
	public void paint(IGraphics g, Frame frame, int x, int y, boolean flipX, float scaleX, float scaleY)
	{
		Module.setMLGs(animMLGs);
		frame.paint(g, x, y, flipX, scaleX, scaleY);
	}
	
	/**帧动画Hue描画
	 * @param g 描画对象
	 * @param frame 帧动画（Hue有り）
	 * @param x 描画的x坐标
	 * @param y 描画的y坐标
	 * @param scaleX */
	public void paintWithHue(IGraphics g, Frame frame, int x, int y, boolean flipX, float scaleX, float scaleY)
	{
		Module.setMLGs(animMLGs);
		frame.paintWithHue(g, x, y, flipX, scaleX, scaleY);
	}
	
	/**是否是倒数第二帧*/
	public boolean isPenultimateFrame()
	{
		return isPenultimateFrame;
	}
	
	/**获得帧动画是否播放完毕*/
	public boolean isActionPlayOver()
	{
		return isActionOver;
	}
	
	/**
	 * 现在の画像を取得する
	 * @param action action/状態
	 * @return　現在の画像
	 */
	public Frame getCurFrame(Action action) {
		// After the action ends this is the last frame, because the index was clamped back.
		return action.getFrames()[asc[FrameIndex]];
	}
}
