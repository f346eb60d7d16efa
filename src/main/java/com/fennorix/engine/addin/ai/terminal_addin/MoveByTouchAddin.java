/*
 * Moves an actor from the engine's current mouse or touch event on each execution. In follow mode,
 * a press starts a glide toward the touched world point at move speed, and drags snap the actor to
 * the point once no glide steps remain. In relative mode, drags shift the actor by how far the
 * pointer moved since the last event. vsVX, vsVY, vsMoveTime and mouseDown carry this state from
 * call to call.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.BindingActorAITerminal;
import com.fennorix.engine.addin.map.Map;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.framework.components.MouseEventArgs;
import com.fennorix.framework.io.IInput;
import com.fennorix.framework.system.Utils;

import java.io.DataInputStream;

/**
 * 移动(根据触屏移动)
 * 移动方式：
 * 1.move follow touchXY 直接按下touchXY点移动动画，放开停止移动
 * 2.move relative touchXY 点下touchXY点，记录此点坐标，移动时，根据此坐标移动动画，移动相对量
 */
public class MoveByTouchAddin extends BindingActorAITerminal implements IInput {

	/**
	 * 按下点XY移动游戏动画
	 */
	private final static byte MOVE_FOLLOW_TOUCHXY = 0;

	/**
	 * 根据触屏的相对量移动动画，按下记录坐标，根据移动方向移动动画
	 */
	private final static byte MOVE_RELATIVE_TOUCHXY = 1;

	/**
	 * 用来保存触屏移动动画是相对的x
	 */
	private int vsVX;

	/**
	 * 用来保存触屏移动动画是相对的y
	 */
	private int vsVY;
	/**
	 * Glide steps left in follow mode. Each step applies vsVX and vsVY once, and 0 means no glide.
	 */
	private int vsMoveTime;
	private byte moveType;

	private boolean mouseDown;

	@Override
	public void read(DataInputStream dataInput) throws Exception {
		// Sets the inherited animationId that the base class uses to resolve the moved actor.
		animationId = dataInput.readShort();
		moveType = dataInput.readByte();
	}

	@Override
	protected void executeLogic(Actor actor, Actor replaceActor) {
		MouseEventArgs gameMouseEventArgs = JsGameEngine.getInstance()
				.getGameMouseEventArgs();
		// With no pending event, the actor does not move. This includes follow mode, where a glide
		// advances only while events arrive.
		if (gameMouseEventArgs != null) {
			switch (moveType) {
			case MOVE_FOLLOW_TOUCHXY:
				moveFollowTouchXY(replaceActor, gameMouseEventArgs);
				break;
			case MOVE_RELATIVE_TOUCHXY:
				moveRelativeTouchXY(replaceActor, gameMouseEventArgs);
				break;
			}
		}
	}

	/**
	 * Here vsVX and vsVY hold the last pointer position, not a velocity.
	 */
	private void moveRelativeTouchXY(Actor actor, MouseEventArgs gameMouseEventArgs) {
		switch (gameMouseEventArgs.getMouseType()) {
		case 0:
			//按下
			vsVX = gameMouseEventArgs.getX();
			vsVY = gameMouseEventArgs.getY();
			mouseDown = true;
			break;
		case 1:
			//松开
			mouseDown = false;
			break;
		case 2:
			//拖动
			if(mouseDown){//当前处于按下状态
				// For example, last point (100, 50) and now (110, 45) move the actor by (+10, -5).
				int vx = gameMouseEventArgs.getX() - vsVX;
				int vy = gameMouseEventArgs.getY() - vsVY;
				actor.baseInfos[Actor.BASEINFO_X] += vx;
				actor.baseInfos[Actor.BASEINFO_Y] += vy;
				vsVX = gameMouseEventArgs.getX();
				vsVY = gameMouseEventArgs.getY();
			}
			break;
		}
	}

	private void moveFollowTouchXY(Actor actor2,
			MouseEventArgs gameMouseEventArgs) {
		// Screen coordinates are shifted by the camera into map coordinates, then narrowed to
		// short.
		short x = (short) (Map.getCameraLeft() + gameMouseEventArgs.getX());
		short y = (short) (Map.getCameraTop() + gameMouseEventArgs.getY());

		switch (gameMouseEventArgs.getMouseType()) {
		case 0:
			//按下
			mouseDown = true;
			// A press during a glide advances it one step instead of aiming again.
			if (!autoMoveBylogic(actor2)) {
				setMoveByMouseDown(actor2, x, y);
			}
			break;
		case 1:
			//松开
			vsMoveTime = 0;
			mouseDown = false;
			break;
		case 2:
			//拖动
			if(mouseDown){//当前处于按下状态
				if (!autoMoveBylogic(actor2)) {
					// The actor jumps straight to the pointer instead of moving at its speed.
					actor2.baseInfos[Actor.BASEINFO_X] = x;
					actor2.baseInfos[Actor.BASEINFO_Y] = y;
				}
			}
			break;
		}
	}

	/**
	 * 按下鼠标时计算vx vy
	 * 
	 * @param actor
	 * @param x
	 * @param y
	 */
	private void setMoveByMouseDown(Actor actor, int x, int y) {
		short posX = actor.baseInfos[Actor.BASEINFO_X];
		short posY = actor.baseInfos[Actor.BASEINFO_Y];
		int dx = x - posX;
		int dy = y - posY;
		int angle = Utils.arcTan(dx, dy);// 求角度
		int distance = Utils.getDistance(dx, dy);
		short speed = actor.baseInfos[Actor.BASEINFO_MOVE_SPEED]; // 单位/帧
		// In follow mode, vsVX and vsVY are reused as per-step velocity.
		vsVX = Utils.lenCos(speed, angle);
		vsVY = Utils.lenSin(speed, angle);
		// Zero speed gives no glide and avoids dividing by zero.
		if (speed != 0) {
			// Integer division: distance 100 at speed 8 gives 12 steps, about 96 units, so the
			// glide can stop short of the point.
			vsMoveTime = distance / speed;
		} else {
			vsMoveTime = 0;
		}
	}

	/**
	 * While steps remain, it moves the actor one step and returns true, which blocks new aiming
	 * and snapping.
	 */
	private boolean autoMoveBylogic(Actor actor) {
		if (vsMoveTime == 0) {
			return false;
		}
		vsMoveTime--;
		actor.baseInfos[Actor.BASEINFO_X] += vsVX;
		actor.baseInfos[Actor.BASEINFO_Y] += vsVY;
		return true;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
