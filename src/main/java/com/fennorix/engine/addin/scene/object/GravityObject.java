/*
 * Runs a per-tick vertical motion state machine for jumping and falling. A jump subtracts gravity
 * from the speed until the speed drops below zero or something blocks it. It then passes through
 * the topmost and switch-fall states and falls, adding gravity, until a collision lands it; it
 * returns to on-ground through the bottommost state. Each moving tick writes a candidate position
 * into dstX, dstY and dstZ before the subclass's isGravityCollision decides whether movement is
 * blocked. localDir 0 or 1 picks the sign a jump moves along y, or along z when useZ is set, and
 * falling moves the opposite way.
 */
package com.fennorix.engine.addin.scene.object;

import com.fennorix.engine.addin.map.Map;

public abstract class GravityObject extends EffectObject {
	public static final byte GRAVITYSTATE_NONE = 0;

	public static final byte GRAVITYSTATE_JUMP = 1;
	public static final byte GRAVITYSTATE_JUMP_TOPMOST = 2;

	public static final byte GRAVITYSTATE_SWITCH_FALL = 3;
	public static final byte GRAVITYSTATE_FALL = 4;
	public static final byte GRAVITYSTATE_FALL_BOTTOMMOST = 5;
	public static final byte GRAVITYSTATE_ON_GROUND = 6;

	/**
	 * Candidate position for the current tick, computed just before isGravityCollision is called.
	 */
	public short dstX, dstY, dstZ;

	private float vSpeed;
	protected byte gravityState;
	/**
	 * The fall passes collisionFlag true to isGravityCollision only when this equals 2, while the
	 * jump always passes true; resetGravityState sets it back to 1.
	 */
	protected byte gravityCollisionState = 1;

	public abstract boolean isGravityCollision(float gravity, byte collisionType, boolean collisionFlag, float speed, boolean useZ);

	public abstract short getZ();

	/**
	 * Starts a jump at speed n; the next gravityLogic call moves the object.
	 */
	public void setJumpSpeed(int n) {
		vSpeed = n;
		gravityState = GRAVITYSTATE_JUMP;
	}

	public float getVSpeed() {
		return vSpeed;
	}

	/**
	 * The NONE state makes gravityLogic do nothing, unlike resetGravityState, which puts the
	 * object on the ground so the fall check runs again each tick.
	 */
	public void clearGravityState() {
		vSpeed = 0;
		gravityState = GRAVITYSTATE_NONE;
	}

	public void resetGravityState() {
		vSpeed = 0;
		gravityState = GRAVITYSTATE_ON_GROUND;
		gravityCollisionState = 1;
	}

	public byte getGravityState() {
		return gravityState;
	}

	public void gravityLogic(Map map, float gravity, byte localDir, byte collisionType, boolean useZ) {
		switch (gravityState) {
		case GRAVITYSTATE_JUMP:
			gravityJumpLogic(gravity, localDir, collisionType, useZ);
			break;
		// The topmost and bottommost states each last exactly one tick before switching.
		case GRAVITYSTATE_JUMP_TOPMOST:
			gravityState = GRAVITYSTATE_SWITCH_FALL;
			break;
		case GRAVITYSTATE_FALL:
		case GRAVITYSTATE_SWITCH_FALL:
		case GRAVITYSTATE_ON_GROUND:
			gravityFallLogic(map, gravity, localDir, collisionType, useZ);
			break;
		case GRAVITYSTATE_FALL_BOTTOMMOST:
			gravityState = GRAVITYSTATE_ON_GROUND;
			break;
		}
	}

	private void gravityJumpLogic(float gravity, byte localDir, byte collisionType, boolean useZ) {
		boolean bCollision = false;
		// For example, speed 5 with gravity 2 becomes 3, then 1, then -1, which is clamped to 0
		// and taken as the apex without a collision test.
		vSpeed -= gravity;
		if (vSpeed < 0) {
			vSpeed = 0;
			bCollision = true;
		} else {
			dstX = getX();
			dstY = getY();
			dstZ = getZ();
			switch (localDir) {
			case 0:
				if(useZ) {
					dstZ += vSpeed;
				}
				else {
					dstY += vSpeed;
				}
				break;
			case 1:
				if(useZ) {
					dstZ -= vSpeed;
				}
				else {
					dstY -= vSpeed;
				}
				break;
			default:
				break;
			}
			bCollision = isGravityCollision(gravity, collisionType, true, vSpeed, useZ);
			if (bCollision) {
				// After a blocked jump, the speed becomes -gravity, so the first fall tick adds
				// gravity back and starts from zero.
				vSpeed = -gravity;
			}// 碰到东西，向下掉
		}
		if (bCollision) {
			gravityState = GRAVITYSTATE_JUMP_TOPMOST;
		}
	}

	private void gravityFallLogic(Map map, float gravity, byte localDir, byte collisionType, boolean useZ) {
		// Falling along z stops while the last candidate z is 0.
		if(useZ && dstZ == 0) {
			return;
		}
		
		vSpeed += gravity;
		short grabSpeed = map.getTileHeight();
		// Speed is capped at one tile height per tick, so tiles of 16 cap it at 16. Below the cap,
		// a speed under 1 in magnitude skips movement this tick but keeps the gravity it has built
		// up.
		if (vSpeed > grabSpeed) {
			vSpeed = grabSpeed;
		} else if (Math.abs(vSpeed) < 1) {
			return;
		}
		dstX = getX();
		dstY = getY();
		dstZ = getZ();
		switch (localDir) {
		case 0:
			if(useZ) {
				dstZ -= vSpeed;
			}
			else {
				dstY -= vSpeed;
			}
			break;
		case 1:
			if(useZ) {
				dstZ += vSpeed;
			}
			else {
				dstY += vSpeed;
			}
			break;
		}

		boolean isFall = isGravityCollision(gravity, collisionType, gravityCollisionState == 2,
				vSpeed, useZ);
		// A blocked fall zeroes the speed; an airborne object moves to bottommost, and an object
		// already on the ground stays there.
		if (isFall) {
			vSpeed = 0;
			if ((gravityState != GRAVITYSTATE_ON_GROUND)) {
				gravityState = GRAVITYSTATE_FALL_BOTTOMMOST;
				return;
			}
		} else {
			// When nothing blocks an on-ground object, it enters switch-fall and starts falling on
			// the next tick.
			if (gravityState == GRAVITYSTATE_ON_GROUND) {
				gravityState = GRAVITYSTATE_SWITCH_FALL;
				return;
			}
		}
		// Switch-fall becomes fall on the first moving tick that does not land.
		if (gravityState == GRAVITYSTATE_SWITCH_FALL) {
			gravityState = GRAVITYSTATE_FALL;
		}
	}

}
