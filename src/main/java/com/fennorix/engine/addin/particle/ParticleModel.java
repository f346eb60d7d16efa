/*
 * Describes one kind of particle and is shared by every particle activated from it. read fills its
 * fields from the particle table in a fixed order. activate then binds up to three action slots
 * from an animation: main, hit and disappear. The remaining methods draw and advance whatever
 * per-particle AnimationPlayer they are given. Flags are kept as two 16-bit halves and joined into
 * one 32-bit mask when checked.
 */
package com.fennorix.engine.addin.particle;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.animation.Action;
import com.fennorix.engine.addin.animation.Animation;
import com.fennorix.engine.addin.animation.AnimationPlayer;
import com.fennorix.engine.addin.animation.Frame;
import com.fennorix.engine.addin.path.Path;
import com.fennorix.engine.addin.scene.beattacked.BeAttacked;
import com.fennorix.framework.io.IInput;
import com.fennorix.framework.system.drawing.Rectangle;

import java.io.DataInputStream;

public class ParticleModel implements IInput, IDisposable
{
	public final static int FLAG_COLLISION				= 0x0001;
															
	public final static int FLAG_LOOP					= 0x0002;
															
	public final static int FLAG_OFFSET					= 0x0004;
															
	public final static int FLAG_NEVERDIE				= 0x0008;
															
	public final static int FLAG_FOLLOWCAMERA			= 0x0010;
															
	public final static int FLAG_DISAPPEAR_OUTSIDE_MAP	= 0x0020;
															
	public final static int FLAG_DONOT_DEAL_DIR			= 0x0040;
															
	public final static int FLAG_CALC_CRIT_RATE			= 0x0080;
															
	public final static int FLAG_CALC_MISS_RATE			= 0x0100;
															
	public final static int FLAG_CALC_ATTACK_FLUCTUATION= 0x0200;
															
	public final static int FLAG_CALC_SPEED_FACTOR		= 0x0400;
														
	public final static int FLAG_IGNORE_ATTACK_STIFFNESS= 0x0800;
														
	public final static int FLAG_CALC_BLOCK_RATE		= 0x1000;
							
	public final static int FLAG_SAME_ACTOR_ONLY_ATTACK_ONCE	= 0x2000;
					
	/**
	 * Movement types. Only TYPE_PATH_MOVE changes the record layout in read.
	 */
	public final static byte TYPE_FIXED_LOCUS				= 0;
								
	public final static byte TYPE_LOCK_ACTOR				= 1;
								
	public final static byte TYPE_FOLLOW_SHOOTER_X			= 2;
								
	public final static byte TYPE_FOLLOW_SHOOTER_Y			= 3;
	
	public final static byte TYPE_LIMITED_TIME_TO_REACH		= 4;
	
	public final static byte TYPE_FOLLOW_SHOOTER			= 5;
	
	public final static byte TYPE_PATH_MOVE					= 6;
			
	private short animationId;	

	private Path path;
	
	private short actionId;	
	
	private byte attackType;
		
	@SuppressWarnings("unused")
	private byte type;

	/**
	 * Slot 0 holds the main action, slot 1 the hit action and slot 2 the disappear action.
	 * activate fills them, and slots 1 and 2 may stay null.
	 */
	private Action[] actions;
	
	private short hitActionId;
	
	private int attack;
	
	@SuppressWarnings("unused")
	private short delay;
	
	private short offsetX;
	
	private short offsetY;
	
	private short speed;
	
	private short angle;
	
	/**
	 * Stored in the file as thousandths, so a raw value of 250 becomes 0.25.
	 */
	private float accelerationX;
	
	private float accelerationY;
	
	/**
	 * Low 16 bits of the flag mask. flagEx holds the high 16 bits.
	 */
	private short flag;
	
	private short flagEx;
	
	private byte layer;
	
	private short disappearId;
	
	private byte hitEffectPropertyId;
	
	private BeAttacked[] beAttackeds;
	
	private BeAttacked[] beAttackedsMiss;
	
	private BeAttacked[] beAttackedsBlock;
	
	private int effectValue;
	
	/**
	 * After read, a non-negative life includes the delay, so it counts from activation rather than
	 * from the end of the delay.
	 */
	private int life;
	
	private EmittedParticle emittedAfterHit;
	
	private EmittedParticle emittedAfterDisappear;
	
	private ParticleAddin particleAddin;
	
	public ParticleModel(ParticleAddin particleAddin)
	{
		this.actions = new Action[3];
		this.particleAddin = particleAddin;
	}
	
	public void resetAsc(AnimationPlayer player)
	{

		player.resetAsc();
	}
	
	/**
	 * Fields must be read in exactly this order to stay aligned with the stream. Path-moving
	 * models read a path group and index in place of speed, angle and accelerations, and this
	 * lookup needs the PathAddin to be set already.
	 */
	public void read(DataInputStream dis) throws Exception
	{
		
		animationId = dis.readShort();
		
		actionId = dis.readShort();
		
		hitActionId = dis.readShort();
		
		attackType = dis.readByte();
		
		type = dis.readByte();
		
		attack = dis.readInt();
		
		offsetX = dis.readShort();
		
		offsetY = dis.readShort();
		if(type == TYPE_PATH_MOVE)
		{
			short pathGroupId = dis.readShort();
			short pathIndex = dis.readShort();
			// A value of -1 for either index means the model has no path.
			if(pathGroupId == -1 || pathIndex == -1)
			{
				path = null;
			}
			else
			{
				path = particleAddin.getPathAddin().getPaths(pathGroupId)[pathIndex];
			}
		}
		else
		{
			speed = dis.readShort();
			
			angle = dis.readShort();
			accelerationX = (float) dis.readShort() / 1000;
			
			accelerationY = (float) dis.readShort() / 1000;
		}
		delay = dis.readShort();
		
		flag = dis.readShort();
		
		flagEx = dis.readShort();
		
		disappearId = dis.readShort();
		
		hitEffectPropertyId = dis.readByte();
		
		effectValue = dis.readInt();
		
		life = dis.readInt();
		
		// For example, life 30 with delay 10 becomes 40. A negative life is kept unchanged.
		if (life >= 0)
		{
			life += delay;
		}
		
		layer = dis.readByte();
		
		// Each emitted-particle record is present only if it is preceded by a true boolean.
		if (dis.readBoolean())
		{
			emittedAfterHit = new EmittedParticle(particleAddin);
			
			emittedAfterHit.read(dis);
		}
		
		if (dis.readBoolean())
		{
			emittedAfterDisappear = new EmittedParticle(particleAddin);
			
			emittedAfterDisappear.read(dis);
		}
		
		// Three tables are read in order: the hit reaction, the miss reaction and the block
		// reaction.
		beAttackeds = BeAttacked.load(dis);
		
		beAttackedsMiss = BeAttacked.load(dis);
		
		beAttackedsBlock = BeAttacked.load(dis);
	}
	
	public Action getAction(int index)
	{
		
		return actions[index];
	}
	
	/**
	 * actionId is a zero-based index, while hitActionId and disappearId are one-based, with 0
	 * meaning none. For example, hitActionId 3 binds actions[2] of the animation.
	 */
	public void activate(Animation[] animations)
	{
		Action[] as = animations[animationId].getActions();
		this.actions[0] = as[actionId];
		if(hitActionId != 0)
		{
			this.actions[1] = as[hitActionId-1];
		}
		if(disappearId != 0)
		{
			this.actions[2] = as[disappearId-1];
		}
	}
	
	/**
	 * Returns null when the slot has no action bound.
	 */
	public final Frame getCurFrame(AnimationPlayer player, int index)
	{
    	
		Action action = actions[index];
		if(action != null)
		{
			return player.getCurFrame(actions[index]);
		}
		
		return null;
	}
	
	/**
	 * Call this only for a bound slot, because the frame is dereferenced without a check.
	 */
	public final Rectangle getAttBox(AnimationPlayer player, int index)
	{
		
		return getCurFrame(player, index).getAttBox();
	}
	
	public Path getPath()
	{
		return path;
	}
	
	public void logic(AnimationPlayer player, int index)
	{
		
		player.logic(actions[index], null);
	}
	
	/**
	 * Tints the player's output with the frame hue only on key frames whose hue is not -1. The
	 * tint is reset whenever the hue is not -1.
	 */
	public void paint(IGraphics g, AnimationPlayer player, int index, int x, int y)
	{
		
		Frame curFrame = getCurFrame(player, index);
		int hue = curFrame.getHue();
		if(curFrame.isKeyFrame() && hue != -1)
		{
			g.setMixedColor(hue);
		}
		player.paint(g, actions[index], x, y, false, 1.0f, 1.0f);
		if(hue != -1)
		{
			g.setMixedColor(-1);
		}
	}
	
	/**
	 * Drops the references only. Getters return null afterwards, and activate would fail.
	 */
	@Override
	public void dispose()
	{
		path = null;
		actions = null;
		emittedAfterHit = null;
		emittedAfterDisappear = null;
		beAttackeds = null;
		beAttackedsMiss = null;
		beAttackedsBlock = null;
	}
	
	public short getAnimationId()
	{
		
		return animationId;
	}
	
	public short getActionId()
	{
		
		return actionId;
	}
	
	public byte getAttackType()
	{
		
		return attackType;
	}
	
	public byte getType()
	{
		
		return type;
	}
	
	public short getHitActionId()
	{
		
		return hitActionId;
	}
	
	public int getAttack()
	{
		
		return attack;
	}
	
	public short getDelay()
	{
		
		return delay;
	}
	
	public short getOffsetX()
	{
		
		return offsetX;
	}
	
	public short getOffsetY()
	{
		
		return offsetY;
	}
	
	public short getSpeed()
	{
		
		return speed;
	}
	
	public short getAngle()
	{
		
		return angle;
	}
	
	public float getAccelerationX()
	{
		return accelerationX;
	}
	
	public float getAccelerationY()
	{
		return accelerationY;
	}
	
	/**
	 * Splits a 32-bit mask across the two shorts. For example, 0x00010002 sets bit 0x0002 in flag
	 * and bit 0x0001 in flagEx.
	 */
	public void setFlag(int flag)
	{
		
		this.flag |= ((flag) & 0xFFFF);
		this.flagEx |= ((flag) >> 16 & 0xFFFF);
	}
	
	public void clearFlag(int flag)
	{
		
		this.flag &= ~((flag) & 0xFFFF);
		this.flagEx &= ~((flag) >> 16 & 0xFFFF);
	}
	
	/**
	 * Rebuilds the 32-bit mask and returns true if any requested bit is set. For example,
	 * checkFlag(FLAG_IGNORE_ATTACK_STIFFNESS) tests bit 0x0800 of flag.
	 */
	public boolean checkFlag(int flag)
	{
		
		final int value = 0 | (this.flag & 0xFFFF)
							| ((this.flagEx << 16) & 0xFFFF0000);
		return (value & flag) != 0;
	}
	
	public short getDisappearId()
	{
		
		return disappearId;
	}
	
	public byte getHitEffectPropertyId()
	{
		
		return hitEffectPropertyId;
	}
	
	public BeAttacked[] getBeAttacked()
	{
		
		return beAttackeds;
	}
	
	public BeAttacked[] getBeAttackedMiss()
	{
		
		return beAttackedsMiss;
	}
	
	public BeAttacked[] getBeAttackedBlock()
	{
		
		return beAttackedsBlock;
	}
	
	public int getEffectValue()
	{
		
		return effectValue;
	}
	
	public EmittedParticle getEmittedAfterHit()
	{
		
		return emittedAfterHit;
	}
	
	public EmittedParticle getEmittedAfterDisappear()
	{
		
		return emittedAfterDisappear;
	}
	
	public int getLife()
	{
		
		return life;
	}

	public byte getLayer()
	{
		return layer;
	}
}
