/*
 * Turns one AI step into either a particle emission or a sweep over live particles. read decodes
 * the settings, initialize resolves the acting actor and the actor whose data is modified, and
 * execute fans out over binding objects when the acting actor is a BindingTempActor. Emission
 * types go through emittedParticles, which gathers the combat switches and hands them to
 * ParticleAddin.addParticle. The returned damage can then be written to data through setData.
 * Switch types kill live pooled particles and emit new ones from where they were.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.gamedata.SystemVariate;
import com.fennorix.engine.addin.particle.Particle;
import com.fennorix.engine.addin.particle.ParticleAddin;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.BindingTempActor;
import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;
import java.util.List;

/**
 * 发射粒子的logic
 */
public class EmittedParticlesTerminalAddin extends AITerminal implements IInput {
	/**
	 * emittedType values. Only type 1 reads and uses the coordinate custom data ids. Types 0, 4
	 * and 5 emit with both coordinates at Integer.MIN_VALUE.
	 */
	private final static byte TYPE_DIRECT_EMISSION_BY_ATTBOX = 0;
	private final static byte TYPE_DIRECT_EMISSION_BY_COORDINATE = 1;
	private final static byte TYPE_SWITCH_OUR_PARTICLES = 2;
	private final static byte TYPE_SWITCH_ENEMY_PARTICLES = 3;
	private final static byte TYPE_DIRECT_EMISSION_BY_ATTBOX_WITH_AFFECT_VALUE = 4;
	private final static byte TYPE_DIRECT_EMISSION_BY_COORDINATE_WITH_AFFECT_VALUE = 5;

	/**
	 * Bit masks tested on attackFlag through GameUtils.checkFlag. The physical and magic addition
	 * bits and the Z-distance bit are always read from attackFlag, even when useActorAttackFlag is
	 * set.
	 */
	private final static int FLAG_ADDITION_PHY_ATTACK = 1;// 具有额外的物理攻击
	private final static int FLAG_MODIFYDATA = 1 << 1;// 修改数据
	private final static int FLAG_ADDITION_MGC_ATTACK = 1 << 2;// 具有额外的魔法攻击
	private final static int FLAG_CACLU_Z_DISTANCE = 1 << 3;// 计算Z轴距离
	private final static int FLAG_CACLU_MISSRATE = 1 << 4;// 计算闪避
	private final static int FLAG_CACLU_DEFENSE = 1 << 5;// 计算防御
	private final static int FLAG_CACLU_HPSTEAL = 1 << 6;// 计算吸血
	private final static int FLAG_CACLU_DAMAGE_RETURN = 1 << 7;// 计算减伤
	private final static int FLAG_CACLU_RESILIENCE = 1 << 8;// 计算免爆
	private final static int FLAG_CACLU_ARMOR_REDUCTION = 1 << 9;// //计算从相机的角度来看防御的概率
	private final static int FLAG_INEVITABLE_CRIT = 1 << 10;// 必然暴击
	private final static int FLAG_INEVITABLE_STEALHP = 1 << 11;// 必然吸血
	private final static int FLAG_ADD_STEALED_MP = 1 << 12;// 吸血后是否增加MP
	private final static int FLAG_INEVITABLE_STUNNED = 1 << 13;// 必然眩晕
	private final static int FLAG_PERCENTAGE_DAMAGE = 1 << 14;// 百分比伤害
	private final static int FLAG_CACLU_BLOCKRATE = 1 << 15;// 计算格挡率

	/**
	 * Bit in boolFlag; it is forwarded to addParticle as ignoreNonSpecifiedActor.
	 */
	private final static int FLAG_IGNORE_NONSPECIFIED_ACTOR = 1;

	/**
	 * Resolved in initialize into this.actor. If nothing resolves, execute uses the calling actor.
	 */
	private short animationId;
	private byte attackObject;
	/**
	 * Index into the emitter's customDatas. It is read only for types 4 and 5.
	 */
	private short affectValueCustomDataId;
	private byte emittedType;
	/**
	 * 0 passes the two group ids below to addParticle as they are. 1 uses them as indexes into the
	 * emitter's customDatas.
	 */
	private byte particleType;
	private short particleShotsGroupId;
	private short particleGroupId;
	/**
	 * -1 skips the lookup, and the particle gets a null target.
	 */
	private short beAttackedAnimationId;// 被攻击目标的动画id

	private short attackFlag;// 攻击Flag
	private short boolFlag;
	private int attackNumLimit;// 攻击次数限制
	/**
	 * When true, the twelve hit-calculation switches come from the emitter's own attack flag
	 * instead of attackFlag.
	 */
	private boolean useActorAttackFlag = false;

	/**
	 * Resolved in initialize into modifyActor, which receives the damage when FLAG_MODIFYDATA is
	 * set.
	 */
	private short modify_animationId;
	/**
	 * dataType, dataId and operate are forwarded unchanged to GameUtils.setData.
	 */
	private byte dataType;
	private short dataId;
	private byte operate;
	private short zDistance;// 由系统变量取得的Z轴距离，未设定时为-1

	/**
	 * Fetched once per instance in the constructor, so the engine instance must already exist when
	 * this terminal is built.
	 */
	private ParticleAddin particleAddin;
	private Actor modifyActor;

	private short emittXCustomDataID;// 发射X的自定义数据ID
	private short emittYCustomDataID;// 发射Y的自定义数据ID

	public EmittedParticlesTerminalAddin() {
		particleAddin = (ParticleAddin) JsGameEngine.getInstance()
				.getGameAddin(9);
	}

	@Override
	public void read(DataInputStream dataInput) throws Exception {
		// The read order fixes the stream layout. It is a fixed header first, then the optional
		// Z-distance variate id, then the optional coordinate ids.
		animationId = dataInput.readShort();
		attackObject = dataInput.readByte();
		affectValueCustomDataId = dataInput.readShort();
		emittedType = dataInput.readByte();
		particleType = dataInput.readByte();
		particleShotsGroupId = dataInput.readShort();
		particleGroupId = dataInput.readShort();
		beAttackedAnimationId = dataInput.readShort();
		attackFlag = dataInput.readShort();
		boolFlag = dataInput.readShort();
		attackNumLimit = dataInput.readInt();
		useActorAttackFlag = dataInput.readBoolean();
		modify_animationId = dataInput.readShort();
		dataType = dataInput.readByte();
		dataId = dataInput.readShort();
		operate = dataInput.readByte();

		int systemVariateId;
		// The system variate is looked up once, at load. Later changes to that variate do not
		// reach zDistance, and its value is narrowed to a short.
		if (GameUtils.checkFlag(attackFlag, FLAG_CACLU_Z_DISTANCE)) {
			systemVariateId = dataInput.readShort();
			SystemVariate variate = (SystemVariate) gamedataAddin
					.getSystemVariates()[systemVariateId];
			zDistance = (short) variate.getValue();
		} else {
			zDistance = -1;
		}
		// Coordinate ids are present in the stream only for type 1, so they must be read last.
		if (emittedType == TYPE_DIRECT_EMISSION_BY_COORDINATE) {
			emittXCustomDataID = dataInput.readShort();
			emittYCustomDataID = dataInput.readShort();
		}
	}

	@Override
	public void initialize(Actor actor) {
		super.initialize(actor);
		// this.actor is replaced by the animation-resolved actor and may become null. execute
		// treats null as "use the caller".
		this.actor = getActor(actor, animationId);
		modifyActor = getActor(actor, modify_animationId);
	}

	@Override
	public int execute(Actor actor) {
		checkError(actor);
		Actor owner = actor;
		// getReplaceActor maps the resolved template actor onto this caller's instance.
		actor = this.actor == null ? actor : actor.getReplaceActor(this.actor);
		// Each binding object of the caller becomes the emitter, while the caller stays the owner
		// whose binding list later fans out targets and data writes.
		if (actor instanceof BindingTempActor) {
			List bindingObjects = owner.getBindingObjects();
			int bindingObjectsCount = owner.getBindingObjectsCount();

			for (int i = 0; i < bindingObjectsCount; i++) {
				Actor bindingObject = (Actor) bindingObjects.get(i);
				executeLogic(owner, bindingObject);
			}
		} else {
			// Without bindings, one actor plays both roles.
			executeLogic(actor, actor);
		}
		// Always returns 0, whatever the emission produced.
		return 0;
	}

	/**
	 * actor supplies the binding lists for fan-out, and actor2 is the emitter and the base for the
	 * lookups.
	 */
	private void executeLogic(Actor actor, Actor actor2) {
		switch (emittedType) {
		case TYPE_DIRECT_EMISSION_BY_ATTBOX:
		case TYPE_DIRECT_EMISSION_BY_COORDINATE:
		case TYPE_DIRECT_EMISSION_BY_ATTBOX_WITH_AFFECT_VALUE:
		case TYPE_DIRECT_EMISSION_BY_COORDINATE_WITH_AFFECT_VALUE: {
			// Integer.MIN_VALUE is passed as the coordinate for every type but 1.
			int emitX = Integer.MIN_VALUE;
			int emitY = Integer.MIN_VALUE;
			if (emittedType == TYPE_DIRECT_EMISSION_BY_COORDINATE) {
				emitX = actor2.getCustomData(emittXCustomDataID);
				emitY = actor2.getCustomData(emittYCustomDataID);
			}

			Actor beAttactedActor = null;
			if (beAttackedAnimationId != -1) {
				// The target is resolved relative to the emitter, not the owner.
				beAttactedActor = getActor(actor2, beAttackedAnimationId);
			}
			// A binding target means one emission per binding object of actor, each with the same
			// emitter and coordinates.
			if (beAttactedActor != null
					&& beAttactedActor instanceof BindingTempActor) {
				List bindingObjects = actor.getBindingObjects();
				int bindingObjectsCount = actor.getBindingObjectsCount();
				for (int i = 0; i < bindingObjectsCount; i++) {
					Actor bindingObject = (Actor) bindingObjects.get(i);
					emittedParticlesLogic(actor, actor2, bindingObject,
							emitX, emitY);
				}
			} else {
				emittedParticlesLogic(actor, actor2, beAttactedActor,
						emitX, emitY);
			}
		}
			break;
		default: {
			// Any type other than 0, 1, 4 and 5 lands here. switchParticles acts only on 2 and 3.
			switchParticles(actor, actor2, emittedType);
		}
		}
	}

	/**
	 * 
	 * @param actor
	 *            当前动画对象在该logic使用的actor
	 * @param actor2
	 *            当前动画对象
	 * @param beAtteckActor
	 *            被攻击的动画
	 * @param xCoordinate
	 *            发射的X坐标
	 * @param yCoordinate
	 *            发射的Y坐标
	 */
	private void emittedParticlesLogic(Actor actor, Actor actor2,
			Actor beAtteckActor, int xCoordinate, int yCoordinate) {
		// Damage comes from addParticle, or is 0 when particleType is neither 0 nor 1.
		int damageValue = emittedParticles(actor2, beAtteckActor,
				xCoordinate, yCoordinate);

		// 如果需要修改数据
		if (GameUtils.checkFlag(attackFlag, FLAG_MODIFYDATA)) {
			// With no modifyActor, the damage is written to the emitter itself.
			Actor modifyReturnActor = modifyActor == null ? actor2
					: actor2.getReplaceActor(modifyActor);
			if (modifyReturnActor != null
					&& modifyReturnActor instanceof BindingTempActor) {
				// Every binding object of actor gets the same damage value.
				List bindingObjects = actor.getBindingObjects();
				int bindingObjectsCount = actor.getBindingObjectsCount();
				for (int i = 0; i < bindingObjectsCount; i++) {
					Actor bindingObject = (Actor) bindingObjects.get(i);
					setData(bindingObject, damageValue);
				}
			} else {
				setData(modifyReturnActor, damageValue);
			}
		}
	}

	private void setData(Actor actor, int damageValue) {
		GameUtils.setData(actor, dataType, dataId, damageValue, operate);
	}

	/**
	 * 发射粒子
	 * 
	 * @param actor
	 *            当前动画中的发射实体
	 * @param beAttackActor
	 *            目标元素
	 * @param xCoordinate
	 *            发射的X坐标
	 * @param yCoordinate
	 *            发射的Y坐标
	 */
	private int emittedParticles(Actor actor, Actor beAttackActor,
			int xCoordinate, int yCoordinate) {
		// -32768 is the lowest short. Types 0 and 1 pass it to addParticle unchanged.
		short affectValue = -32768;
		switch (emittedType) {
		case TYPE_DIRECT_EMISSION_BY_ATTBOX_WITH_AFFECT_VALUE:
		case TYPE_DIRECT_EMISSION_BY_COORDINATE_WITH_AFFECT_VALUE:
			// The custom data is narrowed to a short, so 40000 arrives as -25536.
			affectValue = (short) actor.customDatas[affectValueCustomDataId];
			break;
		}

		boolean caclu_MissRate;// 计算闪避
		boolean caclu_BlockRate;// 计算格挡率
		boolean caclu_Defense;// 计算防御
		boolean caclu_HpSteal;// 计算吸血
		boolean caclu_DamageReturn;// 计算减伤
		boolean caclu_Resilience;// 计算免爆率
		boolean caclu_ArmorReduction;// 计算防御：即从相机的角度来看 是否防御
		boolean inevitableCrit;// 必然暴击
		boolean inevitableStealHp;// 必然吸血
		boolean inevitableStunned;// 必然晕眩
		boolean stealedMp;// 吸血后是否增加MP
		boolean percentageDamage;// 百分比伤害

		// 发射者自身的攻击Flag，其位的排列与本logic的attackFlag不同
		short actorAttackFlag = actor.getAttackFlag();
		// Both branches fill the same twelve switches; only the source value and the masks differ.
		if (useActorAttackFlag) {
			caclu_MissRate = GameUtils.checkFlag(actorAttackFlag, Actor.FLAG_CACLU_MISSRATE);// 计算闪避
			stealedMp = GameUtils.checkFlag(actorAttackFlag, Actor.FLAG_ADD_STEALED_MP);// 吸血后是否增加MP
			caclu_BlockRate = GameUtils.checkFlag(actorAttackFlag, Actor.FLAG_CACLU_BLOCKRATE);// 计算格挡率
			caclu_Defense = GameUtils.checkFlag(actorAttackFlag, Actor.FLAG_CACLU_DEFENSE);// 计算防御
			caclu_HpSteal = GameUtils.checkFlag(actorAttackFlag, Actor.FLAG_CACLU_HPSTEAL);// 计算吸血
			caclu_DamageReturn = GameUtils.checkFlag(actorAttackFlag, Actor.FLAG_CACLU_DAMAGE_RETURN);// 计算减伤
			caclu_Resilience = GameUtils.checkFlag(actorAttackFlag, Actor.FLAG_CACLU_RESILIENCE);// 计算免爆率
			caclu_ArmorReduction = GameUtils.checkFlag(actorAttackFlag, Actor.FLAG_CACLU_ARMOR_REDUCTION);// 计算防御：即从相机的角度来看 是否防御
			inevitableCrit = GameUtils.checkFlag(actorAttackFlag, Actor.FLAG_INEVITABLE_CRIT);// 必然暴击
			inevitableStealHp = GameUtils.checkFlag(actorAttackFlag, Actor.FLAG_INEVITABLE_STEALHP);// 必然吸血
			inevitableStunned = GameUtils.checkFlag(actorAttackFlag, Actor.FLAG_INEVITABLE_STUNNED);// 必然晕眩
			percentageDamage = GameUtils.checkFlag(actorAttackFlag, Actor.FLAG_PERCENTAGE_DAMAGE);// 百分比伤害
		} else {
			caclu_MissRate = GameUtils.checkFlag(attackFlag, FLAG_CACLU_MISSRATE);// 计算闪避
			stealedMp = GameUtils.checkFlag(attackFlag, FLAG_ADD_STEALED_MP);// 吸血后是否增加MP
			caclu_BlockRate = GameUtils.checkFlag(attackFlag,
					FLAG_CACLU_BLOCKRATE);// 计算格挡率
			caclu_Defense = GameUtils.checkFlag(attackFlag, FLAG_CACLU_DEFENSE);// 计算防御
			caclu_HpSteal = GameUtils.checkFlag(attackFlag, FLAG_CACLU_HPSTEAL);// 计算吸血
			caclu_DamageReturn = GameUtils.checkFlag(attackFlag,
					FLAG_CACLU_DAMAGE_RETURN);// 计算减伤
			caclu_Resilience = GameUtils.checkFlag(attackFlag,
					FLAG_CACLU_RESILIENCE);// 计算免爆率
			caclu_ArmorReduction = GameUtils.checkFlag(attackFlag,
					FLAG_CACLU_ARMOR_REDUCTION);// 计算防御：即从相机的角度来看 是否防御
			inevitableCrit = GameUtils
					.checkFlag(attackFlag, FLAG_INEVITABLE_CRIT);// 必然暴击
			inevitableStealHp = GameUtils.checkFlag(attackFlag,
					FLAG_INEVITABLE_STEALHP);// 必然吸血
			inevitableStunned = GameUtils.checkFlag(attackFlag,
					FLAG_INEVITABLE_STUNNED);// 必然晕眩
			percentageDamage = GameUtils.checkFlag(attackFlag,
					FLAG_PERCENTAGE_DAMAGE);// 百分比伤害
		}

		boolean ignoreNonSpecifiedActor = GameUtils.checkFlag(boolFlag,
				FLAG_IGNORE_NONSPECIFIED_ACTOR);// 忽略未指定的Actor

		// Stays 0, and no particle is added, for a particleType other than 0 or 1.
		int damageValue = 0;
		switch (particleType) {
		case 0:
			// The literal false is a fixed argument that neither flag field can change.
			damageValue = particleAddin.addParticle(particleShotsGroupId,
					particleGroupId, xCoordinate, yCoordinate, actor,
					beAttackActor, attackObject, affectValue, zDistance,
					GameUtils.checkFlag(attackFlag, FLAG_ADDITION_PHY_ATTACK),
					GameUtils.checkFlag(attackFlag, FLAG_ADDITION_MGC_ATTACK),
					caclu_MissRate,
					caclu_BlockRate,
					caclu_Defense,
					caclu_HpSteal,
					caclu_DamageReturn,
					caclu_Resilience,
					caclu_ArmorReduction,
					inevitableCrit,
					inevitableStealHp,
					stealedMp,
					inevitableStunned,
					percentageDamage,
					false,
					ignoreNonSpecifiedActor,
					attackNumLimit);
			break;
		case 1:
			// For example, particleShotsGroupId 3 means the emitter's customDatas[3] supplies the
			// real shots group id.
			damageValue = particleAddin.addParticle(
					actor.customDatas[particleShotsGroupId],
					actor.customDatas[particleGroupId], xCoordinate, yCoordinate,
					actor, beAttackActor, attackObject, affectValue, zDistance,
					GameUtils.checkFlag(attackFlag, FLAG_ADDITION_PHY_ATTACK),
					GameUtils.checkFlag(attackFlag, FLAG_ADDITION_MGC_ATTACK),
					caclu_MissRate,
					caclu_BlockRate,
					caclu_Defense,
					caclu_HpSteal,
					caclu_DamageReturn,
					caclu_Resilience,
					caclu_ArmorReduction,
					inevitableCrit,
					inevitableStealHp,
					stealedMp,
					inevitableStunned,
					percentageDamage,
					false,
					ignoreNonSpecifiedActor,
					attackNumLimit);
			break;
		}
		return damageValue;
	}

	/**
	 * 开关项目，敌方或我方
	 * 
	 * @param actor
	 * @param actor2
	 * @param switchType
	 */
	private void switchParticles(Actor actor, Actor actor2, byte switchType) {
		// The target is resolved once per call, before the pool is scanned.
		Actor beAttackedActor = null;
		if (beAttackedAnimationId != -1) {
			beAttackedActor = getActor(actor2, beAttackedAnimationId);
		}

		// The whole pool is scanned each call, and dead particles are skipped.
		for (Particle p : particleAddin.getParticlePool()) {
			if (p.isAlive()) {// 当且仅当粒子还活着
				Actor shooter = p.getShooter();
				switch (switchType) {
				case TYPE_SWITCH_OUR_PARTICLES: {
					// A shooter of the same data type as actor2 counts as "ours". The particle is
					// killed, and a new emission starts from its x and y with the shooter as
					// emitter; the damage is discarded and no data is written.
					if (actor2.isSameDataType(shooter)) {
						p.setAlive(false);
						if (beAttackedActor != null
								&& beAttackedActor instanceof BindingTempActor) {
							List bindingObjects = actor.getBindingObjects();
							int bindingObjectsCount = actor
									.getBindingObjectsCount();
							for (int i = 0; i < bindingObjectsCount; i++) {
								Actor bindingObject = (Actor) bindingObjects
										.get(i);
								this.emittedParticles(shooter, bindingObject,
										p.getX(), p.getY());
							}
						} else {
							this.emittedParticles(shooter, beAttackedActor,
									p.getX(), p.getY());
						}
					}
				}
					break;
				case TYPE_SWITCH_ENEMY_PARTICLES: {
					// The mirror case: particles whose shooter differs in data type from actor2
					// are killed and emitted again in the same way.
					if (!actor2.isSameDataType(shooter)) {
						p.setAlive(false);
						if (beAttackedActor != null
								&& beAttackedActor instanceof BindingTempActor) {
							List bindingObjects = actor.getBindingObjects();
							int bindingObjectsCount = actor
									.getBindingObjectsCount();
							for (int i = 0; i < bindingObjectsCount; i++) {
								Actor bindingObject = (Actor) bindingObjects
										.get(i);
								this.emittedParticles(shooter, bindingObject,
										p.getX(), p.getY());
							}
						} else {
							this.emittedParticles(shooter, beAttackedActor,
									p.getX(), p.getY());
						}
					}
				}
					break;
				}
			}
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
