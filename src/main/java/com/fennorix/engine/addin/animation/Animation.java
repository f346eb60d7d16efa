/*
 * Loads and holds one animation resource, which is either a frame animation made of Actions or a
 * skeletal animation backed by SpineAnimation, chosen by the type byte at the head of the stream.
 * The static load opens the named resource, reads it into a new instance and closes the stream.
 * Accessors such as getActionCount and getAction switch on type, and reading fills only the field
 * for that type. Painting by action and frame number works on frame animations.
 */
package com.fennorix.engine.addin.animation;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.platform.device.ResourceMaster;
import com.fennorix.platform.spine.SpineAnimation;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * 动画的最小资源单位
 */
public class Animation extends Model 
{
	public static final byte FRAME_ANIMATION = 0;	//帧动画
	public static final byte SPINE_ANIMATION = 1;	//骨骼动画
	
	private byte type;							//动画类型 0:帧动画, 1:骨骼动画
	private Action[] actions;					//帧动画数据
	private SpineAnimation spineAnimation;		//骨骼动画
	
	private Animation() 
	{
	}
	
	public int getActionCount()
	{
		switch(type)
		{
		case FRAME_ANIMATION:
			return actions.length;
		case SPINE_ANIMATION:
			return spineAnimation.getActionCount();
		}
		// An unrecognised type yields 0 actions instead of throwing.
		return 0;
	}

	/**帧动画动作的数据*/
	public Action[] getActions()
	{
		return actions;
	}

	/**骨骼动画*/
	public SpineAnimation getSpineAnimation() 
	{
		return spineAnimation;
	}

	/**获得动画类型
	 * @see FRAME_ANIMATION, SPINE_ANIMATION*/
	public byte getType()
	{
		return type;
	}

	public Object getAction(int index) 
	{
		switch(type)
		{
		case FRAME_ANIMATION:
			return actions[index];
		case SPINE_ANIMATION:
			// For skeletal animations the result comes from SpineAnimation rather than being an
			// Action, so callers check getType before casting.
			return spineAnimation.getAnimation(index);
		}
		return null;
	}
	
	public void dispose()
	{
		if(actions != null)
		{
			for(int i=0; i<actions.length; i++)
				actions[i].dispose();
			actions = null;
		}
		if(spineAnimation != null)
		{
			spineAnimation.dispose();
			spineAnimation = null;
		}
	}
	
	protected Animation read(DataInputStream input, AnimationProject animationProject) throws Exception 
	{
		setAnimationProject(animationProject);
		
		type = input.readByte();
		// A type other than 0 or 1 reads nothing further, leaving both actions and spineAnimation
		// null.
		switch(type)
		{
		case FRAME_ANIMATION:
			short actionCount = input.readShort();
			actions = new Action[actionCount];
			for(int i=0; i<actionCount; i++) {
				Action action = new Action(this);
				actions[i] = action.read(input, animationProject);
			}
			break;
		case SPINE_ANIMATION:
			String fileName = input.readUTF();
			float scale = input.readFloat();
			spineAnimation = new SpineAnimation(fileName, scale);
			break;
		}
		return this;
	}
	
	/**リソースを読み込んでAnimationを生成する*/
	public static Animation load(String name, AnimationProject animationProject) throws Exception
	{
		InputStream is = ResourceMaster.getResourceAsStream(name);
		DataInputStream input = new DataInputStream(is);
		Animation instance = new Animation();
		instance.read(input, animationProject);
		//クローズ
		input.close(); input = null; is = null;	
		return instance;
	}
	
	public void paint(IGraphics g, int actionNo, int frameNo, int x, int y, float scaleX, float scaleY)
	{
		actions[actionNo].paint(g, frameNo, x, y, scaleX, scaleY);
	}

	public void replaceMLG(short index, short offset)
	{
		//mlgがないのでreplaceしない
	}
}
