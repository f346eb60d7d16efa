/*
 * A projectile effect that is placed by activate(), advanced by logic() on each tick and drawn by
 * paint(), and that asks its shooter to apply damage while its animation is on a key frame. Motion
 * depends on the model type: a fixed direction with acceleration, following the shooter, homing on
 * a target, reaching the target within a set time, or stepping along a path. The current action is
 * only switched at the start of logic() from nextActionId, which is written by the hit callback,
 * by map collision, by life expiry and by other particles in offsetLogic. After the particle
 * enters HIT or DISAPPEAR, it becomes not alive once that action's animation ends or the model has
 * no such action. activate() must run before logic() or paint(), because setAlive() and every tick
 * read particleModel.
 */
package com.fennorix.engine.addin.particle;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.animation.AnimationPlayer;
import com.fennorix.engine.addin.animation.AnimationProject;
import com.fennorix.engine.addin.animation.Frame;
import com.fennorix.engine.addin.map.Map;
import com.fennorix.engine.addin.path.Path;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.ContinuousAttackObject;
import com.fennorix.engine.addin.scene.actor.IAttackEffectData;
import com.fennorix.engine.addin.scene.beattacked.BeAttacked;
import com.fennorix.engine.addin.scene.object.EffectObject;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.system.Utils;
import com.fennorix.framework.system.drawing.Rectangle;

import java.util.ArrayList;
import java.util.List;

/**
 * dispose() nulls particleModel and the animation player, so after it no other method of the
 * particle can be used until the fields are set again.
 */
public class Particle extends EffectObject implements IDisposable {
	/**无特殊行为*/
	public static final int ACTION_NONE = -1;
	/**普通*/
	public static final int ACTION_NORMAL = 0;
	/**击中目标*/
	public static final int ACTION_HIT = 1;
	/**消失*/
	public static final int ACTION_DISAPPEAR = 2;
	
	/**主角附加物理攻击*/
	private static final int FLAG_SHOOTER_ADDITION_PHY_ATTACK = 1;
	/**主角附加魔法攻击*/
	private static final int FLAG_SHOOTER_ADDITION_MGC_ATTACK = 1<<1;
	/**主角命中率对粒子的影响*/
	private static final int FLAG_SHOOTER_CALCU_MISSRATE = 1<<2;
	/**是否计算防御*/
	private static final int FLAG_SHOOTER_CALCU_DEFENSE = 1<<3;
	/**是否计算吸血*/
	private static final int FLAG_SHOOTER_CALCU_HPSTEAL = 1<<4;
	/**是否计算伤害反弹*/
	private static final int FLAG_SHOOTER_CALCU_DAMAGE_RETURN = 1<<5;
	/**是否计算韧性*/
	private static final int FLAG_SHOOTER_CALCU_RESILIENCE = 1<<6;
	/**是否计算护甲削减*/
	private static final int FLAG_SHOOTER_CALCU_ARMOR_REDUCTION = 1<<7;
	/**必定暴击*/
	private static final int FLAG_SHOOTER_INEVITABLE_CRIT = 1<<8;
	/**必定吸血*/
	private static final int FLAG_SHOOTER_INEVITABLE_STEALHP = 1<<9;
	/**附加偷取的MP*/
	private static final int FLAG_SHOOTER_ADD_STEALED_MP = 1<<10;
	/**必定眩晕*/
	private static final int FLAG_SHOOTER_INEVITABLE_STUNNED = 1<<11;
	/**百分比伤害*/
	private static final int FLAG_SHOOTER_PERCENTAGE_DAMAGE = 1<<12;
	/**命中目标后是否计算阻挡率*/
	private static final int FLAG_SHOOTER_CALCU_BLOCKRATE = 1<<13;
	/**是否忽略非指定角色*/
	private static final int FLAG_SHOOTER_IGNORE_NONSPECIFIED_ACTOR = 1<<14;
	
	
	/**
	 * Bit set of the per-shot FLAG_SHOOTER_* options, written by activate() through setFlag() and
	 * read in logic() and emittedAgain(). The highest bit used is 1<<14, so all of them fit in a
	 * short without touching the sign bit.
	 */
	private short flag;
	
	/**控制粒子移动坐标*/
	private float x, y;	
	/**z轴方向的距离*/
	private short zDistance;
	
	/**控制粒子的角色*/
	private Actor shooter;
	/**粒子攻击的角色*/
	private Actor beAttacker;
	/**
	 * Target-selection code passed unchanged to shooter.doAttackLogic in the non-targeted branch,
	 * and forwarded to chained particles by emittedAgain().
	 */
	private byte attackObject; 
	/**攻击力百分比系数，为-32768时不缩放攻击力*/
	private short shooterAffectValue;	
	
	/**
	 * Displacement in pixels per tick. initParticleInfo() sets it from an angle; the fixed-locus
	 * and follow logic then add the model's acceleration to it on each tick.
	 */
	private float speedX, speedY;
	/**
	 * Scalar speed used only by TYPE_LOCK_ACTOR. It grows by accelerationX on each tick and is
	 * split into speedX and speedY along the current direction to the target.
	 */
	private float lockActorSpeed;	
	/**当前动画帧*/
	private int curFrameIndex;
	/**当前动作*/
	private int actionId;
	/**待更换的下一动作*/
	private int nextActionId;
	/**是否存活*/
	private boolean isAlive;
	
	/**
	 * 路径点coor下标
	 */
	private int pathPointIndex;
	/**初始本粒子设置的攻击角色数*/
	private int attackNumLimit = -1;
	
	/**
	 * Template that supplies type, speed, offsets, life, delay, flags and animations. activate()
	 * sets it and dispose() nulls it.
	 */
	private ParticleModel particleModel;
	private AnimationPlayer animationPlayer;//asc play
	
	/**包含素材*/
	private AnimationProject animationProject;
	/**已被粒子攻击的Actor集合*/
	private List<Actor> beAttackedActors;
	
	/**
	 * The player is built once here. setAlive() later only resets it through the model, so the
	 * same particle can be activated again with the same project.
	 */
	public Particle(AnimationProject animationProject){
		actionId = Particle.ACTION_NONE;
		this.animationProject = animationProject;
		animationPlayer = new AnimationPlayer(animationProject);
	}
	
	public boolean isAlive(){
		return isAlive;
	}
	
	/**
	 * Setting curFrameIndex to -1 makes the first logic() tick, which increments before testing,
	 * start at frame 0. The attacked-actor list exists only for never-die particles that may hit
	 * each actor once; on death it is dropped.
	 */
	public void setAlive(boolean alive){
		isAlive = alive;	
		curFrameIndex = -1;
		actionId = ACTION_NORMAL;
		nextActionId = ACTION_NORMAL;
		particleModel.resetAsc(animationPlayer);
		if(alive){
			//初始化已被粒子攻击的Actor集合
			if(particleModel.checkFlag(ParticleModel.FLAG_NEVERDIE) && particleModel.checkFlag(ParticleModel.FLAG_SAME_ACTOR_ONLY_ATTACK_ONCE)){
				beAttackedActors = new ArrayList<Actor>();
			}
		}else if(beAttackedActors != null){
			beAttackedActors.clear();
			beAttackedActors = null;
		}
	}	
	
	public ParticleModel getParticleModel(){
		return particleModel;
	}
	
	/**
	 * Sets the bit when b is true and clears it otherwise, so a reused particle never keeps
	 * options from an earlier activation.
	 */
	private void setFlag(int flag, boolean b){
		if(b){
			this.flag = GameUtils.setFlag(this.flag, flag);
		}else{
			this.flag = GameUtils.clearFlag(this.flag, flag);
		}
	}
	
	/**
	 * 激活粒子，并根据参数设置发射者相关的计算标记
	 */
	public void activate(short x, short y, ParticleModel particleModel, Actor shooterActor, 
			Actor beAttacker, byte attackObject, short shooterAffectedValue, short zDistance, 
			boolean isAddPhysAttk, boolean isAddMgcAttk, boolean isCalculateMissRate, 
			boolean isCalculateBlockRate, boolean isCalculateDefense, boolean isCalculateHpSteal, 
			boolean isCalculateDamageReturn, boolean isCalculateResilience, boolean isCalculateArmorReduction, 
			boolean isInevitableCrit, boolean isInevitableStealHp, boolean isAddStealedMp, boolean isInevitableStunned, boolean deductCurHpMaxHpPercentage, boolean ignoreNonspecifiedActor, int attackNumLimit){
		// The model has to be assigned before setAlive(), which reads its flags and resets the
		// player through it.
		this.particleModel = particleModel;
		setAlive(true);
		this.shooter = shooterActor;
		this.beAttacker = beAttacker;
		this.attackObject = attackObject;
		this.zDistance = zDistance;
		shooterAffectValue = shooterAffectedValue;

		setFlag(FLAG_SHOOTER_ADDITION_PHY_ATTACK, isAddPhysAttk);
		setFlag(FLAG_SHOOTER_ADDITION_MGC_ATTACK, isAddMgcAttk);
		setFlag(FLAG_SHOOTER_CALCU_MISSRATE, isCalculateMissRate);
		setFlag(FLAG_SHOOTER_CALCU_BLOCKRATE, isCalculateBlockRate);
		setFlag(FLAG_SHOOTER_CALCU_DEFENSE, isCalculateDefense);
		setFlag(FLAG_SHOOTER_CALCU_HPSTEAL, isCalculateHpSteal);
		setFlag(FLAG_SHOOTER_CALCU_DAMAGE_RETURN, isCalculateDamageReturn);
		setFlag(FLAG_SHOOTER_CALCU_RESILIENCE, isCalculateResilience);
		setFlag(FLAG_SHOOTER_CALCU_ARMOR_REDUCTION, isCalculateArmorReduction);
		setFlag(FLAG_SHOOTER_INEVITABLE_CRIT, isInevitableCrit);
		setFlag(FLAG_SHOOTER_INEVITABLE_STEALHP, isInevitableStealHp);
		setFlag(FLAG_SHOOTER_ADD_STEALED_MP, isAddStealedMp);
		setFlag(FLAG_SHOOTER_INEVITABLE_STUNNED, isInevitableStunned);
		setFlag(FLAG_SHOOTER_PERCENTAGE_DAMAGE, deductCurHpMaxHpPercentage);
		setFlag(FLAG_SHOOTER_IGNORE_NONSPECIFIED_ACTOR, ignoreNonspecifiedActor);
		
		// The model offset is added to the float position, and the short parameters are then
		// overwritten with the shifted values so aiming starts from the offset point, e.g. x=100
		// with offsetX=-8 gives this.x=92 and a start x of 92.
		this.x = x + this.particleModel.getOffsetX();
		this.y = y + this.particleModel.getOffsetY();
		x = (short) this.x;
		y = (short) this.y;
		this.attackNumLimit = attackNumLimit;
		switch(this.particleModel.getType()){
			case ParticleModel.TYPE_FIXED_LOCUS:
			case ParticleModel.TYPE_FOLLOW_SHOOTER_X:
			case ParticleModel.TYPE_FOLLOW_SHOOTER_Y:
			case ParticleModel.TYPE_FOLLOW_SHOOTER:
			case ParticleModel.TYPE_PATH_MOVE: 
				// Only these types restart the path index; pathMoveLogic() advances it before its
				// first use.
				pathPointIndex = 0;
				initParticleInfo(x, y, beAttacker, this.particleModel.getSpeed());
				break;
			case ParticleModel.TYPE_LOCK_ACTOR://锁敌人，在逻辑中处理
				// With no given target, the particle aims at and homes on the current hero; its
				// homing speed starts from the model speed.
				initParticleInfo(x, y, beAttacker!=null?beAttacker:Scene.getCurHero(), this.particleModel.getSpeed());
				lockActorSpeed = this.particleModel.getSpeed();
				break;
			case ParticleModel.TYPE_LIMITED_TIME_TO_REACH://限定时间内到达目标
				initLimitedTimeParticleInfo(x, y, beAttacker!=null?beAttacker:Scene.getCurHero());
				break;
		}
		
		this.particleModel.activate(animationProject.getAnimations());
	}	
	
	/**
	 * Aims from the start point at the target's base position, e.g. start (0,0), target (30,40)
	 * and speed 5 give speedX=3 and speedY=4. Without a target, the model angle in degrees is used
	 * instead, so 0 moves along +x at full speed.
	 */
	private void initParticleInfo(short startX, short startY, Actor beAttacker, double speed){
		if(beAttacker != null){
			int endX = beAttacker.baseInfos[Actor.BASEINFO_X],
				endY = beAttacker.baseInfos[Actor.BASEINFO_Y];
			
			double angle = Math.atan2(endY - startY, endX - startX);
			// Shifting a negative angle by 2π keeps it in [0, 2π) and leaves cos and sin
			// unchanged.
			if(angle < 0){
				angle += 2*Math.PI;
			}
			this.speedX = (float) (speed*Math.cos(angle));
			this.speedY = (float) (speed*Math.sin(angle));
		}else{			
			double radian = this.particleModel.getAngle()*Math.PI/180;
			this.speedX = (float) (speed*Math.cos(radian));
			this.speedY = (float) (speed*Math.sin(radian));
		}
	}
	
	/**
	 * The speed is chosen so the straight-line distance is covered in life ticks, e.g. a 300-pixel
	 * distance with life 60 gives 5 pixels per tick. The caller always passes a non-null actor.
	 */
	private void initLimitedTimeParticleInfo(short startX, short startY, Actor beAttacker){
		short endX = beAttacker.baseInfos[Actor.BASEINFO_X],
			  endY = beAttacker.baseInfos[Actor.BASEINFO_Y];
		double distance = Math.sqrt((endX-startX)*(endX-startX)+(endY-startY)*(endY-startY));//两个单位间的像素点距离
		double speed = (float) distance / this.particleModel.getLife();
		initParticleInfo(startX, startY, beAttacker, speed);
	}
	
	/**
	 * Callbacks are nulled along with the model and player, so an attack callback arriving after
	 * disposal cannot reach the model.
	 */
	public void dispose(){
		isAlive=false;
		particleModel=null;
		animationPlayer.dispose();
		animationPlayer=null;
		beAttackedCallback = null;
		beAttackedMissCallback = null;
		beAttackedBlockCallback = null;
		if(beAttackedActors != null){
			beAttackedActors.clear();
			beAttackedActors = null;
		}
	}
	
	/**
	 * The model's box for the current action is shifted by the truncated particle position,
	 * turning it into world coordinates.
	 */
	public final Rectangle getAttBox(){
		Rectangle attBox = particleModel.getAttBox(animationPlayer, actionId);
		attBox.offset((int)x, (int)y);
		return attBox;		
	}
	
	/**受击回调*/
	private Actor.BeAttackedCallback beAttackedCallback = new Actor.BeAttackedCallback() {
		@Override
		public void beAttacked(ContinuousAttackObject continuousAttackObject, Actor attacker, Actor target) {
			if(actionId == ACTION_NORMAL && nextActionId != ACTION_HIT){
				if(!particleModel.checkFlag(ParticleModel.FLAG_NEVERDIE) || target.checkFlag(Actor.FLAG_BLOCK_PARTICLE)){
					nextActionId = ACTION_HIT;
				}
				emittedAgain(particleModel.getEmittedAfterHit());
			}
			byte id = particleModel.getHitEffectPropertyId();
			// Adds the model's effect value to the target property chosen by the model on every
			// hit, even after the particle has started its HIT action.
			target.setProperty(id, target.properties[id] + particleModel.getEffectValue(), true);
			BeAttacked[] beAttackeds = particleModel.getBeAttacked();
			if (beAttackeds != null) {
				for (BeAttacked beAttacked : beAttackeds) {
					beAttacked.execute(attacker, target);
				}
			}
		}
	};
	
	/**闪避回调*/
	private Actor.BeAttackedCallback beAttackedMissCallback = new Actor.BeAttackedCallback() {
		@Override
		public void beAttacked(ContinuousAttackObject continuousAttackObject, Actor attacker, Actor target) {
			BeAttacked[] beAttackeds = particleModel.getBeAttackedMiss();
			if (beAttackeds != null) {
				for (BeAttacked beAttacked : beAttackeds) {
					beAttacked.execute(attacker, target);
				}
			}
		}
	};
	
	/**阻挡回调*/
	private Actor.BeAttackedCallback beAttackedBlockCallback = new Actor.BeAttackedCallback() {
		@Override
		public void beAttacked(ContinuousAttackObject continuousAttackObject, Actor attacker, Actor target) {
			BeAttacked[] beAttackeds = particleModel.getBeAttackedBlock();
			if (beAttackeds != null) {
				for (BeAttacked beAttacked : beAttackeds) {
					beAttacked.execute(attacker, target);
				}
			}
		}
	};
	
	/**
	 * True until curFrameIndex reaches the model delay, the same test that makes logic() and
	 * paint() skip the particle.
	 */
	public boolean isDuringDelay(){
		return curFrameIndex < particleModel.getDelay();
	}
	
	/**
	 * 取得操作该粒子的角色
	 * @return
	 */
	public Actor getShooter(){
		return shooter;
	}
	
	public short getX(){
		return (short) x;
	}
	
	public short getY(){
		return (short) y;
	}
	
	/**
	 * Both arguments are ignored. Integer.MIN_VALUE from the shooter means it has no attack box,
	 * in which case its plain position is used before the model offset is added.
	 */
	public void setXY(int x, int y){
		//参数不使用：优先取发射者攻击框中心，没有攻击框时取发射者坐标
		int tempX = shooter.getAttackBoxCenterX();
		if(tempX == Integer.MIN_VALUE){
			tempX = shooter.getX();
		}
		this.x = tempX + particleModel.getOffsetX();
		
		int tempY = shooter.getAttackBoxCenterY();
		if(tempY == Integer.MIN_VALUE){
			tempY = shooter.getY();
		}
		this.y = tempY + particleModel.getOffsetY();
	}
	
	public void doKeyFrameEffectStiffness(){
		shooter.doKeyFrameEffectStiffness();
	}

	/**
	 * Tests only the truncated centre point, not the particle's box.
	 */
	public boolean isInCamera(int left, int top, int width, int height){
		return Utils.isPointInRectangle((int)x, (int)y, left, top, width, height);
	}
	
	/**
	 * 返回Particle层在Scene中的Renderer层
	 * @return
	 */
	public byte getLayer(){
		return particleModel.getLayer();
	}

	
	/**
	 * Order on each tick: apply the pending action, advance the frame, handle the delay and life
	 * expiry, animate, attack on key frames, cancel against other particles, follow the camera,
	 * then run the logic for the current action.
	 */
	public void logic(Scene scene, ArrayList<Particle> particles){
		// Changes requested during the previous tick take effect here, and the animation restarts
		// for the new action.
		if(actionId != nextActionId){
			actionId = nextActionId;
			animationPlayer.resetAsc();
		}
		
		curFrameIndex++;
		short delay = particleModel.getDelay();
		int life = particleModel.getLife();
		
		// With delay 3, ticks 0 to 2 return here, tick 3 snaps to the shooter's attack box and
		// returns, and movement and attacks begin on tick 4.
		if(curFrameIndex < delay){
			return;
		}else if(curFrameIndex == delay && delay != 0){
			//延迟结束时，粒子移到发射者当前攻击框的中心
			Frame frame = shooter.getCurFrame(true);
			if(frame != null && frame.getAttackDataType() == IAttackEffectData.DATA_TYPE_ATTACK){
				Rectangle attBox = shooter.getAttBox(frame);
				if (!attBox.isEmpty()) {
					short tempX = (short) (attBox.x + (attBox.width >> 1));
					short tempY = (short) (attBox.y + (attBox.height >> 1));
					x = tempX + particleModel.getOffsetX();
					y = tempY + particleModel.getOffsetY();
				}
			}
			return;
		}else if(curFrameIndex == life && life >= 0 && actionId == ACTION_NORMAL){
			nextActionId = ACTION_DISAPPEAR;
			emittedAgain(particleModel.getEmittedAfterDisappear());
		}
		
		this.particleModel.logic(animationPlayer, actionId);
		
		Frame activeFrame=this.particleModel.getCurFrame(animationPlayer, actionId);
		
		// The model attack is increased by the shooter's physical and/or magic attack when the
		// matching shooter flags are set and the shooter has properties.
		int attack = this.particleModel.getAttack();
		if(GameUtils.checkFlag(this.flag, FLAG_SHOOTER_ADDITION_PHY_ATTACK)
				&& this.shooter.properties != null){
			attack += this.shooter.properties[Actor.PROPERTY_PHY_ATTACK];
		}
		if(GameUtils.checkFlag(this.flag, FLAG_SHOOTER_ADDITION_MGC_ATTACK)
				&& this.shooter.properties != null){
			attack += this.shooter.properties[Actor.PROPERTY_MGC_ATTACK];
		}
		
		if(activeFrame != null){
			if(activeFrame.isKeyFrame()){
				this.effectLogic(scene, activeFrame);
			}

			//设置攻击框的属性
			boolean ignoreDirection = this.particleModel.checkFlag(ParticleModel.FLAG_DONOT_DEAL_DIR);
			// Miss and block checks run if either the model or the shooter options request them;
			// defense is applied only when the shooter option asks for it.
			boolean checkMiss = this.particleModel.checkFlag(ParticleModel.FLAG_CALC_MISS_RATE) || GameUtils.checkFlag(this.flag, FLAG_SHOOTER_CALCU_MISSRATE);
			boolean checkBlock = this.particleModel.checkFlag(ParticleModel.FLAG_CALC_BLOCK_RATE) || GameUtils.checkFlag(this.flag, FLAG_SHOOTER_CALCU_BLOCKRATE);
			boolean checkCrit = this.particleModel.checkFlag(ParticleModel.FLAG_CALC_CRIT_RATE);
			boolean isFloatingDamage = this.particleModel.checkFlag(ParticleModel.FLAG_CALC_ATTACK_FLUCTUATION);
			boolean ignoreDefense = !GameUtils.checkFlag(this.flag, FLAG_SHOOTER_CALCU_DEFENSE);
			boolean hpSteal = GameUtils.checkFlag(this.flag, FLAG_SHOOTER_CALCU_HPSTEAL);
			boolean damageReturn = GameUtils.checkFlag(this.flag, FLAG_SHOOTER_CALCU_DAMAGE_RETURN);
			boolean calculateResilience = GameUtils.checkFlag(this.flag, FLAG_SHOOTER_CALCU_RESILIENCE);
			boolean calculateArmorReduction = GameUtils.checkFlag(this.flag, FLAG_SHOOTER_CALCU_ARMOR_REDUCTION);
			boolean inevitableCrit = GameUtils.checkFlag(this.flag, FLAG_SHOOTER_INEVITABLE_CRIT);
			boolean inevitableStealHp = GameUtils.checkFlag(this.flag, FLAG_SHOOTER_INEVITABLE_STEALHP);
			boolean inevitableStunned = GameUtils.checkFlag(this.flag, FLAG_SHOOTER_INEVITABLE_STUNNED);
			boolean addStealedMp = GameUtils.checkFlag(this.flag, FLAG_SHOOTER_ADD_STEALED_MP);
			boolean deductCurHpMaxHpPercentage = GameUtils.checkFlag(this.flag, FLAG_SHOOTER_PERCENTAGE_DAMAGE);
			boolean ignoreNonspecifiedActor = GameUtils.checkFlag(this.flag, FLAG_SHOOTER_IGNORE_NONSPECIFIED_ACTOR);
			
			/*
			 * shooterAffectValue不为-32768时，攻击力按其百分比缩放；
			 * 否则传给攻击逻辑的影响值取攻击力本身。
			 */
			int shooterAffectValue_after_ratio = this.shooterAffectValue;
			// Example: attack 200 with value 150 gives attack 300 and affect value 150. Integer
			// division truncates, so 7 at 50 gives 3. With the sentinel, attack stays 200 and 200
			// is passed as the affect value.
			if (shooterAffectValue_after_ratio != (short)0x8000) {
				attack = attack * shooterAffectValue_after_ratio / 100;
			} else {
				shooterAffectValue_after_ratio = attack;
			}
			
			//浮动伤害
			if (isFloatingDamage) {
				// Fluctuation is applied after scaling, so it varies the final scaled value.
				attack = this.shooter.getAttackValueWithFluctuation(attack);
			}
			
			byte attackCallTiming = this.particleModel.getAttackType();
			if(ignoreNonspecifiedActor){
				//只攻击指定角色，没有指定时攻击当前英雄
				Actor target = this.beAttacker != null ? this.beAttacker : Scene.getCurHero();
				// This overload receives no crit check, direction setting, attacked-actor list or
				// attack-number limit.
				this.shooter.doAttackLogic(activeFrame, 
						target,
						attackCallTiming, 
						attack, 
						shooterAffectValue_after_ratio, 
						this.zDistance, 
						(short)x, 
						(short)y, 
						(short)-1, 
						checkMiss,
						checkBlock, 
						ignoreDefense,
						hpSteal,damageReturn,
						calculateResilience,
						calculateArmorReduction,
						inevitableCrit,
						inevitableStealHp,inevitableStunned,addStealedMp,deductCurHpMaxHpPercentage,
						beAttackedCallback,
						beAttackedMissCallback,
						beAttackedBlockCallback);
			}else{
				// The attacked-actor list is null unless setAlive() created it for never-die,
				// hit-once particles, and attackNumLimit keeps the value given to activate().
				this.shooter.doAttackLogic(activeFrame, 
						attackObject,
						attackCallTiming, 
						attack, 
						shooterAffectValue_after_ratio, 
						this.zDistance, 
						(short)x, 
						(short)y, 
						(short)-1, 
						checkMiss,
						checkBlock, 
						ignoreDefense,
						hpSteal,damageReturn,
						calculateResilience,
						calculateArmorReduction,
						inevitableCrit,
						inevitableStealHp,inevitableStunned,addStealedMp,
						checkCrit,
						ignoreDirection,
						deductCurHpMaxHpPercentage,
						beAttackedCallback,
						beAttackedMissCallback,
						beAttackedBlockCallback,
						beAttackedActors,
						attackNumLimit);
			}
			// Cancellation is tested only on ticks that have an active frame, because it uses that
			// frame's attack box.
			offsetLogic(activeFrame, particles);
		}
		
		// Camera following also runs during HIT and DISAPPEAR, so hit and fade animations stay
		// attached to the view.
		this.moveWithCamera();
		switch(this.actionId){
			case ACTION_NONE:
				break;
			case ACTION_NORMAL:
				normalLogic(scene);
				break;	
			case ACTION_HIT:
				hitLogic();
				break;
			case ACTION_DISAPPEAR:
				disappearLogic();
				break;
		}
	}
	
	/**
	 * lastY is kept so the collision test can tell whether the particle moved upward this tick.
	 */
	private void normalLogic(Scene scene){
		float lastY = y;
		switch(this.particleModel.getType()){
			case ParticleModel.TYPE_FIXED_LOCUS:
				fixLocusLogic();
				break;
			case ParticleModel.TYPE_FOLLOW_SHOOTER_X:
				followShooterLogic(true, false);
				break;
			case ParticleModel.TYPE_FOLLOW_SHOOTER_Y:
				followShooterLogic(false, true);
				break;
			case ParticleModel.TYPE_FOLLOW_SHOOTER:
				followShooterLogic(true, true);
				break;
			case ParticleModel.TYPE_LIMITED_TIME_TO_REACH:
				fixLocusLogic();
				break;
			case ParticleModel.TYPE_LOCK_ACTOR:
				lockActorLogic(this.beAttacker);
				break;
			case ParticleModel.TYPE_PATH_MOVE:
				pathMoveLogic();
				break;
		}
		
		// Leaving the allowed range kills the particle at once, but the checks below still run for
		// this tick.
		if(!this.isInRange()){
			this.isAlive = false;
			if(beAttackedActors != null){
				beAttackedActors.clear();
				beAttackedActors = null;
			}
		}
		// A non-looping particle starts disappearing when its animation reaches the penultimate
		// frame or finishes. Otherwise a cell marked for particle collision in the map data layer
		// always counts as a hit, and solid map collision counts only when the model has
		// FLAG_COLLISION.
		if(!this.particleModel.checkFlag(ParticleModel.FLAG_LOOP) && 
			(this.animationPlayer.isPenultimateFrame() || 
			this.animationPlayer.isActionPlayOver())){
			nextActionId = ACTION_DISAPPEAR;
			emittedAgain(particleModel.getEmittedAfterDisappear());
		}else{		
			boolean hit = false;
			if(scene.getMap().getLayerData(Map.MAP_LAYER_DATA, (int)x, (int)this.y) == Map.MAP_LAYER_PARTICLE_COLL_DATA){
				hit = true;
			}else if(this.particleModel.checkFlag(ParticleModel.FLAG_COLLISION)){
				if(scene.isCollision((int)x, (int)this.y, false, this.y < lastY) == Map.COLLISIONSTATE_COLL){
					hit = true;
				}
			}
			
			if(hit){
				nextActionId = ACTION_HIT;
				emittedAgain(particleModel.getEmittedAfterHit());
			}
		}
	}
	
	/**
	 * Dies as soon as the model has no HIT action, or when that action's animation has finished.
	 */
	private void hitLogic(){
		if(particleModel.getAction(ACTION_HIT) == null || this.animationPlayer.isActionPlayOver()){
			isAlive = false;
			if(beAttackedActors != null){
				beAttackedActors.clear();
				beAttackedActors = null;
			}
		}
	}
	
	/**
	 * Same rule as hitLogic(), applied to the DISAPPEAR action.
	 */
	private void disappearLogic(){
		if(particleModel.getAction(ACTION_DISAPPEAR) == null || this.animationPlayer.isActionPlayOver()){
			isAlive = false;
			if(beAttackedActors != null){
				beAttackedActors.clear();
				beAttackedActors = null;
			}
		}
	}
	
	/**
	 * 粒子之间互相抵消的判断
	 * @param frame
	 * @param particles
	 */
	private void offsetLogic(Frame frame, ArrayList<Particle> particles){
		 // Only mortal particles with FLAG_OFFSET that are not already hitting can cancel. This
		 // particle's attack box is tested against each other live particle's collision box.
		 if(particleModel.checkFlag(ParticleModel.FLAG_OFFSET) && 
				 !particleModel.checkFlag(ParticleModel.FLAG_NEVERDIE) && 
				 actionId != ACTION_HIT){
			Rectangle attBox = frame.getAttBox((short)this.x, (short)this.y,(short) -1);
			int num = particles.size();
			for(int i=0;i<num;i++){
				Particle particle = particles.get(i);
				if(particle == this || !particle.isAlive){
					continue;
				}
				Frame particleFrame = particle.particleModel.getCurFrame(particle.animationPlayer, particle.actionId);
				if(particleFrame == null){
					continue;
				}
				
				Rectangle colBox = particleFrame.getColBox((short)particle.x, (short)particle.y, (short)-1);
				if(attBox.intersectsWith(colBox)){
					// The guard keeps a particle overlapping several others from scheduling HIT
					// and emitting more than once.
					if(nextActionId != ACTION_HIT){
						nextActionId = ACTION_HIT;
						emittedAgain(particleModel.getEmittedAfterHit());
					}
					
					// The other particle is stopped only if it can itself be cancelled, so a
					// particle without FLAG_OFFSET can stop this one and carry on.
					if(particle.particleModel.checkFlag(ParticleModel.FLAG_OFFSET) && 
							!particle.particleModel.checkFlag(ParticleModel.FLAG_NEVERDIE) && 
							particle.actionId != ACTION_HIT && 
							particle.nextActionId != ACTION_HIT){
						particle.nextActionId = ACTION_HIT;
						particle.emittedAgain(particle.particleModel.getEmittedAfterHit());
					}
				}
			}
		}
	}
	
	/**
	 * A chained emission inherits this shooter, the current truncated position and the targeting
	 * options; a null model entry means no emission.
	 */
	private void emittedAgain(EmittedParticle emittedParticle){
		if(emittedParticle != null){
			emittedParticle.emittedAgain(this.shooter, (short)this.x, (short)this.y, attackObject, shooterAffectValue, zDistance, GameUtils.checkFlag(flag, FLAG_SHOOTER_IGNORE_NONSPECIFIED_ACTOR), attackNumLimit);
		}
	}
	
	
	/**
	 * Acceleration is added before moving. With FLAG_CALC_SPEED_FACTOR the step is scaled by the
	 * scene's percentage factors, e.g. speedX 4 with factor 50 moves 2 pixels.
	 */
	private void fixLocusLogic(){
		this.speedX += this.particleModel.getAccelerationX();
		this.speedY += this.particleModel.getAccelerationY();
		
		if(this.particleModel.checkFlag(ParticleModel.FLAG_CALC_SPEED_FACTOR)){
			Scene scene = shooter.getScene();
			x += speedX * scene.getXSpeedFactor() / 100.0F;
			y += speedY * scene.getYSpeedFactor() / 100.0F;
		}else{
			x += speedX;
			y += speedY;
		}
	}
	
	/**
	 * The target direction is measured again on every tick, so the particle turns toward a moving
	 * target. Only accelerationX changes the scalar speed, and the local x and y are the offsets
	 * to the target, not the position.
	 */
	private void lockActorLogic(Actor beAttacker){
		this.lockActorSpeed += this.particleModel.getAccelerationX();
		if(beAttacker == null){
			beAttacker = Scene.getCurHero();
		}
		int x = (int)(beAttacker.baseInfos[Actor.BASEINFO_X] - this.x),
			y = (int)(beAttacker.baseInfos[Actor.BASEINFO_Y] - this.y);
		
		double angle = Math.atan2(y, x);
		if(angle < 0){
			angle += 2*Math.PI;
		}
		this.speedX = (float) (this.lockActorSpeed*Math.cos(angle));
		this.speedY = (float) (this.lockActorSpeed*Math.sin(angle));

		if(this.particleModel.checkFlag(ParticleModel.FLAG_CALC_SPEED_FACTOR)){
			Scene scene = shooter.getScene();
			this.x += speedX * scene.getXSpeedFactor() / 100.0F;
			this.y += speedY * scene.getYSpeedFactor() / 100.0F;
		}else{
			this.x += speedX;
			this.y += speedY;
		}
	}
	
	/**
	 * canChase only chooses speed-factor scaling. An axis that follows snaps to the shooter's
	 * attack-box centre plus the model offset, and any other axis moves ballistically with
	 * acceleration.
	 */
	private void followShooterLogic(boolean canChaseX, boolean canChaseY){
		boolean canChase = this.particleModel.checkFlag(ParticleModel.FLAG_CALC_SPEED_FACTOR);
		//发射者不带标记8时粒子失效
		if(!this.shooter.checkFlag(Actor.FLAG_DO_LOGIC)){
			this.setAlive(false);
		}
		Scene scene = canChase ? shooter.getScene() : null;
		if(!canChaseX){
			this.speedX += this.particleModel.getAccelerationX();
			if(canChase){
				x += speedX * scene.getXSpeedFactor() / 100.0F;
			}else{
				x += speedX;
			}
		}else{
			int tempX = shooter.getAttackBoxCenterX();
			if(tempX == Integer.MIN_VALUE){
				tempX = shooter.getX();
			}
			x = tempX + particleModel.getOffsetX();
		}
		
		if(!canChaseY){
			this.speedY += this.particleModel.getAccelerationY();
			if(canChase){
				y += speedY * scene.getYSpeedFactor() / 100.0F;
			}else{
				y += speedY;
			}
		}else{
			int tempY = shooter.getAttackBoxCenterY();
			if(tempY == Integer.MIN_VALUE){
				tempY = shooter.getY();
			}
			y = tempY + particleModel.getOffsetY();
		}
	}
	
	/**
	 * Path points are added as displacements on each tick. The index advances before use and
	 * wraps, so a 3-point path uses indices 1, 2, 0, 1 and so on.
	 */
	private void pathMoveLogic(){
		Path path = particleModel.getPath();
		short[] coorsX = path.getXPoints();
		short[] coorsY = path.getYPoints();
		pathPointIndex += 1;
		if (pathPointIndex >= coorsX.length) {
			pathPointIndex = 0;
		}
		x += coorsX[pathPointIndex];
		y += coorsY[pathPointIndex];
	}
	
	
	/**
	 * 
	 * @param g
	 * @param sceneX 场景左边距离
	 * @param sceneY 场景上边距离
	 */
	public void paint(IGraphics g, int sceneX, int sceneY){
		// Not drawn during the delay; the world position is turned into screen coordinates by
		// subtracting the scene origin.
		if (curFrameIndex >= particleModel.getDelay()) {
			particleModel.paint(g, animationPlayer, actionId, (int)(x - sceneX), (int)(y - sceneY));
		}
	}

	/**
	 * Only for FLAG_FOLLOWCAMERA models. Directions 0 to 3 move the particle by the camera speed
	 * on ticks where gameRuntime is a multiple of the rate, e.g. rate 2 moves on even ticks, and
	 * not when the camera is at that map edge or the rate is below 1. Any other direction adds the
	 * camera's last change in position.
	 */
	private void moveWithCamera(){
		if(!particleModel.checkFlag(ParticleModel.FLAG_FOLLOWCAMERA)){
			return;
		}
		Map map = this.shooter.getMap();
		short speed = Map.getCameraMoveRate();
		int pixes = Map.getCameraMoveSpeed();
		int time = (JsGameEngine.getInstance().gameRuntime);
		switch(Map.getCameraMoveDir()){ 
			case 0:
				if(Map.getCameraTop() <= 0){
					break;
				}
				if(speed < 1 || time % speed != 0){
					break;
				}
				y -= pixes;			
				break;			
			case 1:
				if(Map.getCameraBottom() >= map.getHeight()){
					break;
				}
				if(speed < 1 || time % speed != 0){
					break;
				}
				y += pixes;	
				break;		
			case 2:
				if(Map.getCameraLeft() <= 0){
					break;
				}
				if(speed < 1 || time % speed != 0){
					break;
				}
				x -= pixes;	 	
				break;
			case 3:
				if(Map.getCameraRight() >= map.getWidth()){
						break;
				}
				if(speed < 1 || time % speed != 0){
					break;
				}
				x += pixes;
				break;
			// 默认固定于摄像机
			default:
				x += (Map.getCameraLeft()-Map.getCameraPreLeft());
				y += (Map.getCameraTop()-Map.getCameraPreTop());	
				break;
		}
	}
	

	/**
	 * 判断粒子是否在作用范围，不在则删除
	 * @return 是否在范围内
	 */
	private boolean isInRange(){
		// The camera origin relative to the map offset, used to make the position camera-relative.
		int offsetX = Map.getCameraLeft() - Map.getOffsetX();
		int offsetY = Map.getCameraTop() - Map.getOffsetY();
		int x, y, width, height;
		//默认作用范围为摄像机，模型带标记32时为整个地图
		if(particleModel.checkFlag(ParticleModel.FLAG_DISAPPEAR_OUTSIDE_MAP)){
			Map map = shooter.getMap();
			x = (int) this.x;
			y = (int) this.y;
			width = map.getWidth();
			height = map.getHeight();
		}else{
			x = (int)(this.x-offsetX);
			y = (int)(this.y-offsetY);
			width = Map.getCameraWidth();
			height = Map.getCameraHeight();
		}
		return Utils.isPointInRectangle(x, y, 0, 0, width, height);
	}	
	

	
}
