/*
 * Reads an animation index and an action index from a stream, then draws that action through a UI
 * painter player. The animation project comes from the game-data addin passed to the constructor.
 * The first drawOnUI range-checks both indexes and hands off to the second, which steps and paints
 * the action. Subclasses call this readData first, so these two shorts lead each of their records.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.engine.addin.animation.Action;
import com.fennorix.engine.addin.animation.Animation;
import com.fennorix.engine.addin.animation.AnimationProject;
import com.fennorix.framework.components.UIPainter;
import com.fennorix.framework.components.UIPainterPlayer;

import java.io.DataInputStream;

public class Icon implements UIPainter, IData{
	private AnimationProject animationProject;
	private short iconAnimationID;
	private short iconActionID;
	
	public Icon(GameDataAddin gamedataAddin) {
		animationProject = gamedataAddin.getAnimationProject();
	}
	
	public AnimationProject getAnimationProject() {
		return animationProject;
	}
	public short getIconAnimtionID() {
		return iconAnimationID;
	}
	public short getIconActionID() {
		return iconActionID;
	}
	@Override
	public IData readData(DataInputStream dis) throws Exception {
		// Two big-endian shorts, animation index then action index; no range check happens here,
		// drawOnUI does it.
		iconAnimationID = dis.readShort();
		iconActionID = dis.readShort();
		return this;
	}
	@Override
	public Action drawOnUI(IGraphics g, UIPainterPlayer aniPlayer, int x, int y,float scaleX,float scaleY) {
		Animation[] animations = animationProject.getAnimations();
		// A negative or out-of-range index at either level draws nothing and returns null.
		if(iconAnimationID>-1&&iconAnimationID<animations.length){
			Animation animation = animations[iconAnimationID];
			if(iconActionID>-1&&iconActionID<animation.getActionCount()){
				return drawOnUI(g, aniPlayer, animation,iconActionID, x, y,scaleX,scaleY);
			}
		}
		return null;
	}
	@Override
	public Action drawOnUI(IGraphics g, UIPainterPlayer aniPlayer,
			Animation animation, int actionIndex, int x, int y,float scaleX,float scaleY) {
		// logic runs before paint on every call, so the player's update and the drawing of this
		// action happen together here.
		aniPlayer.logic(animation, actionIndex, null, false);
		aniPlayer.paint(g, animation, actionIndex, x, y, false,scaleX,scaleY);
		// The calling overload has checked the index, but a direct caller must pass a valid action
		// index.
		return animation.getActions()[actionIndex];
	}
	@Override
	public void dispose() {
		animationProject = null;
	}
	@Override
	public boolean isDisposed() {
		return false;
	}
}
