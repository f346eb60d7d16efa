/*
 * Reads one configured attack from a stream, then on each execute computes an attack value for the
 * attacking actor and passes it to one of three Actor.doAttackLogic variants: against a specified
 * second actor, against a target group chosen by type, or against a box around the attacker. When
 * either side resolves to a BindingTempActor, the attack runs once per bound object, pairing
 * entries by index. Three callbacks run the loaded hit, miss and block effects. For continuous
 * attack types, the hit callback also starts a continuous attack on the victim. The class also
 * acts as the IAttackEffectData source for hit states, displacement, stiffness, hue and the attack
 * box.
 */
package com.fennorix.engine.addin.ai.terminal_addin;

import com.fennorix.engine.addin.ai.AITerminal;
import com.fennorix.engine.addin.gamedata.IData;
import com.fennorix.engine.addin.gamedata.Skill;
import com.fennorix.engine.addin.gamedata.SystemVariate;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.BindingTempActor;
import com.fennorix.engine.addin.scene.actor.ContinuousAttackObject;
import com.fennorix.engine.addin.scene.actor.IAttackEffectData;
import com.fennorix.engine.addin.scene.beattacked.BeAttacked;
import com.fennorix.engine.util.GameUtils;
import com.fennorix.framework.io.IInput;
import com.fennorix.framework.system.drawing.Rectangle;

import java.io.DataInputStream;
import java.util.List;

public class DoAttackTerminalAddin extends AITerminal implements IInput, IAttackEffectData {
	/**
	 * Shared result of getAttBox for every instance, overwritten on each call, so a caller must
	 * finish with it before the next call.
	 */
	private static Rectangle s_AttBox = new Rectangle();
	
	/**
	 * Bits tested in boolFlag: 1 replaces the configured attackFlag with the actor's own, 2
	 * switches to attacking the actor given by animation2Id, and 4 is passed as the last argument
	 * of setSkill.
	 */
	private static final int BOOL_FLAG_USE_ACTOR_ATTACKFLAG = 0x00000001;
	private static final int BOOL_FLAG_ATTACK_SPECIFIED_ACTOR = 0x00000002;
	private static final int BOOL_FLAG_USE_SKILL = 0x00000004;
	
	private short animation1Id;
	private Actor actor2;
	private short animation2Id;
	/**
	 * Target group for the box and no-box attack calls; it is only read from the stream when bit 2
	 * of boolFlag is clear.
	 */
	private byte attackObject;
	private byte attackType;
	/**
	 * Index into the attacker's customDatas of a percentage that scales the attack property.
	 */
	private short customDataId;
	private byte skillType;
	/**
	 * Meaning depends on skillType; see getSkill.
	 */
	private short skillId;
	private short skillLevelCustomDataId;
	
	/**
	 * Bit set decoded in executeLogic; bit 512 also decides in read whether a y deviation index
	 * follows in the stream.
	 */
	private short attackFlag;
	
	/**
	 * Holds -1 when bit 512 was clear at read time.
	 */
	private short yDeviation;
	
	/**
	 * Both values are written by executeLogic and read later by beAttackedCallback when it starts
	 * a continuous attack, so they hold the values of the most recent attack.
	 */
	private int attackValue;
	private int affectValue;
	
	private BeAttacked[] beAttackeds;
	private BeAttacked[] beAttackedsMiss;
	private BeAttacked[] beAttackedsBlock;
	
	private short boolFlag;	//筛选项（0x00000001 使用actor设置的攻击标识 ）
	private int attackNumLimit;	//控制一次攻击的对象数
	
	private int continuousAttackID;	//持续型攻击ID
	private int continuousIntervalTime;	//持续伤害间隔时间[持续型专用]
	private short continuousAttackCount;	//持续型攻击发生次数[持续型专用]
	
	/**
	 * These four arrays, and the effect fields that follow, are only read when the attack box is
	 * non-empty; otherwise they stay null.
	 */
	private short[] injuredStates;	//受伤状态列表
	private short[] stunnedStates;	//眩晕状态列表
	private short[] missStates;//miss状态列表
	private short[] deadStates;	//死亡状态列表
	
	private short attackDisplacement;	//攻击位移
	private short stiffnessNum;	//僵直值
	
	private Rectangle attBox;	//攻击区域，只有计算有效攻击区域的时候使用这个参数
	private short attackFlagID;
	
	//受击后人物染色
	private int injuredHue = -1;
	//受击后人物染色的产生持续时间
	private byte injureHueDuration;

	/**
	 * Several fields are conditional on values read earlier: animation2Id versus attackObject, the
	 * y deviation index, the continuous-attack block and the effect block. The order here must
	 * therefore match the data exactly.
	 */
	public void read(DataInputStream dis) throws Exception {
		animation1Id = dis.readShort();
		
		attackType = dis.readByte();
		
		customDataId = dis.readShort();
		
		skillType = dis.readByte();
		skillId = dis.readShort();
		skillLevelCustomDataId = dis.readShort();
		
		attackFlag = dis.readShort();
		
		boolFlag = dis.readShort();
		
		if(GameUtils.checkFlag(boolFlag, BOOL_FLAG_ATTACK_SPECIFIED_ACTOR))
			animation2Id = dis.readShort();
		else
			attackObject = dis.readByte();
		
		// The stream holds an index into the system variates, and the variate's value at read
		// time, cut to a short, becomes the deviation.
		if(GameUtils.checkFlag(attackFlag, 512))
			yDeviation = (short)((SystemVariate)gamedataAddin.getSystemVariates()[dis.readShort()]).getValue();
		
		else
			yDeviation = -1;
		
		attackNumLimit = dis.readInt();
		
		if(attackType == Actor.TYPE_CONTINUOUS_PHY_ATTACK || attackType == Actor.TYPE_CONTINUOUS_MGC_ATTACK || attackType == Actor.TYPE_CONTINUOUS_INCREASE_HP){
			continuousAttackID = dis.readInt();
			continuousIntervalTime = dis.readInt();
			continuousAttackCount = dis.readShort();
		}
		
		// A zero-size box means no effect data follows in the stream, and it also selects the
		// no-box group attack in executeLogic.
		attBox = new Rectangle();
		
		attBox.x = dis.readShort();
		attBox.y = dis.readShort();
		attBox.width = dis.readShort();
		attBox.height = dis.readShort();
		
		if(!attBox.isEmpty()){
			attackDisplacement = dis.readShort();
			stiffnessNum = dis.readShort();
			attackFlagID = dis.readShort();
			
			injuredHue = dis.readInt();
			injureHueDuration = dis.readByte();
			
			injuredStates = readShortArray(dis);
			stunnedStates = readShortArray(dis);
			missStates = readShortArray(dis);
			deadStates = readShortArray(dis);
		}
		
		// Three effect lists in order (hit, miss, block), each run by its matching callback.
		beAttackeds = BeAttacked.load(dis);
		beAttackedsMiss = BeAttacked.load(dis);
		beAttackedsBlock = BeAttacked.load(dis);
	}

	/**
	 * Resolves the attacker from animation1Id, and the target from animation2Id only when bit 2 is
	 * set; a null result makes execute fall back to the calling actor.
	 */
	public void initialize(Actor actor) {
		super.initialize(actor);
		this.actor = getActor(actor, animation1Id);
		
		if(GameUtils.checkFlag(boolFlag, BOOL_FLAG_ATTACK_SPECIFIED_ACTOR))
			this.actor2 = getActor(actor, animation2Id);
	}
	
	/**
	 * With skillType 0, skillId is a 1-based skill index and 0 means no skill. Otherwise skillId
	 * names a customDatas slot of the actor that holds a 0-based index, and an index outside the
	 * skill table gives null.
	 */
	private Skill getSkill(Actor actor){
		IData[] skills = gamedataAddin.getSkills();
		
		if(skillType == 0){
			if(skillId == 0)
				return null;
			
			return (Skill)skills[skillId - 1];
		}else{
			int skillIndex = actor.customDatas[skillId];
			
			if(skillIndex > -1 && skillIndex < skills.length)
				return (Skill)skills[skillIndex];
		}
		
		return null;
	}
	
	/**
	 * Maps each attack type, continuous or not, to the actor's matching attack property with skill
	 * applied; unlisted types yield 0, which makes the attack value 0.
	 */
	private int getAttackPropertyValue(Actor actor, byte attackType){
		switch(attackType){
		case Actor.TYPE_PHY_ATTACK:
		case Actor.TYPE_CONTINUOUS_PHY_ATTACK:
			return actor.getAttackPropertyWithSkill(Actor.PROPERTY_PHY_ATTACK);
			
		case Actor.TYPE_MGC_ATTACK:
		case Actor.TYPE_CONTINUOUS_MGC_ATTACK:
			return actor.getAttackPropertyWithSkill(Actor.PROPERTY_MGC_ATTACK);
			
		case Actor.TYPE_STEAL_MP:
			return actor.getAttackPropertyWithSkill(Actor.PROPERTY_MPSTEAL);
			
		case Actor.TYPE_INCREASE_HP:
		case Actor.TYPE_CONTINUOUS_INCREASE_HP:
			return actor.getAttackPropertyWithSkill(Actor.PROPERTY_INCREASE_HP);
		}
		
		return 0;
	}

	/**
	 * Hit callback: when a continuous attack object calls it, the attack type comes from that
	 * object instead of this terminal's own type.
	 */
	private Actor.BeAttackedCallback beAttackedCallback = new Actor.BeAttackedCallback(){
		public void beAttacked(ContinuousAttackObject continuousAttackObject, Actor sponsor, Actor bindingActor){
			final byte attackType = (continuousAttackObject == null) ? DoAttackTerminalAddin.this.attackType : continuousAttackObject.getAttackType();
			int continuousAttackType = -1;
			switch(attackType){
			case Actor.TYPE_CONTINUOUS_PHY_ATTACK:
				continuousAttackType = 0;
				break;
			case Actor.TYPE_CONTINUOUS_MGC_ATTACK:
				continuousAttackType = 1;
				break;
			case Actor.TYPE_CONTINUOUS_INCREASE_HP:
				continuousAttackType = 3;
				break;
			}
			
			// Continuous physical, magic and healing types map to codes 0, 1 and 3. For these, a
			// new continuous attack is created on the hit actor with the stored attackValue and
			// affectValue and these same three callbacks, so its later hits come back through
			// here.
			if(continuousAttackType != -1){
				ContinuousAttackObject newContinuousAttack = bindingActor.createContinuousAttackObject(continuousAttackID);
				final short attackFlag = GameUtils.checkFlag(boolFlag, BOOL_FLAG_USE_ACTOR_ATTACKFLAG) ? sponsor.getAttackFlag() : DoAttackTerminalAddin.this.attackFlag;
				newContinuousAttack.start(sponsor, (byte)continuousAttackType, attackValue, affectValue, attackFlag, continuousIntervalTime, continuousAttackCount, DoAttackTerminalAddin.this, beAttackedCallback, beAttackedMissCallback, beAttackedBlockCallback);
			}
			
			BeAttacked beAttacked;
			// The configured hit effects run on every call, whether from a continuous attack or
			// not.
			if(beAttackeds != null){
				for(int j = 0, length = beAttackeds.length; j < length; j ++){
					beAttacked = beAttackeds[j];
					beAttacked.execute(sponsor, bindingActor);
				}
			}
		}
	};
	
	/**
	 * Miss callback: runs only the loaded miss effects; the block callback below does the same for
	 * block effects.
	 */
	private Actor.BeAttackedCallback beAttackedMissCallback = new Actor.BeAttackedCallback(){
		public void beAttacked(ContinuousAttackObject continuousAttackObject, Actor sponsor, Actor bindingActor){
			BeAttacked beAttackedMiss;
			if(beAttackedsMiss != null){
				for(int j = 0, length = beAttackedsMiss.length; j < length; j ++){
					beAttackedMiss = beAttackedsMiss[j];
					beAttackedMiss.execute(sponsor, bindingActor);
				}
			}
		}
	};
	
	private Actor.BeAttackedCallback beAttackedBlockCallback = new Actor.BeAttackedCallback(){
		public void beAttacked(ContinuousAttackObject continuousAttackObject, Actor sponsor, Actor bindingActor){
			BeAttacked beAttackedBlock;
			if(beAttackedsBlock != null){
				for(int j = 0, length = beAttackedsBlock.length; j < length; j ++){
					beAttackedBlock = beAttackedsBlock[j];
					beAttackedBlock.execute(sponsor, bindingActor);
				}
			}
		}
	};

	/**
	 * Each side is the calling actor when unset, otherwise its replacement actor. If either side
	 * is a BindingTempActor, that side is replaced by the caller's binding objects, and
	 * executeLogic runs once per index below getBindingObjectsCount, with the fixed actor on the
	 * other side. Always returns 0.
	 */
	public int execute(Actor actor) {
		checkError(actor);
		
		final Actor actor1 = (this.actor == null) ? actor : actor.getReplaceActor(this.actor);
		final Actor actor2 = (this.actor2 == null) ? actor : actor.getReplaceActor(this.actor2);
		
		List bindingActors = null;
		List bindingActors2 = null;
		
		if(actor1 instanceof BindingTempActor)
			bindingActors = actor.getBindingObjects();
		
		if(actor2 instanceof BindingTempActor)
			bindingActors2 = actor.getBindingObjects();
		
		if(bindingActors == null && bindingActors2 == null){
			executeLogic(actor1, actor2);
		}else{
			final int count = actor.getBindingObjectsCount();
			
			for(int i = 0; i < count; i ++)
				executeLogic(
						(bindingActors != null) ? (Actor)bindingActors.get(i) : actor1,
						(bindingActors2 != null) ? (Actor)bindingActors2.get(i) : actor2
					);
		}
		
		return 0;
	}
	
	private void executeLogic(Actor actor, Actor actor2){
		// The skill, and its level read from skillLevelCustomDataId, are set on the attacker
		// before the property lookup below; with no skill the level is 0.
		final Skill skill = getSkill(actor);
		actor.setSkill(skill, (skill != null) ? (short)actor.customDatas[skillLevelCustomDataId] : 0, GameUtils.checkFlag(boolFlag, BOOL_FLAG_USE_SKILL));
		
		affectValue = actor.customDatas[customDataId];
		// Percentage scaling: a property of 200 with affectValue 150 gives 200 * 150 / 100 = 300,
		// and integer division drops any fraction.
		attackValue = getAttackPropertyValue(actor, attackType) * affectValue / 100;
		
		//除类型2外，攻击力加入浮动
		if(attackType != Actor.TYPE_STEAL_MP)
			attackValue = actor.getAttackValueWithFluctuation(attackValue);
		
		final short attackFlag = GameUtils.checkFlag(boolFlag, BOOL_FLAG_USE_ACTOR_ATTACKFLAG) ? actor.getAttackFlag() : this.attackFlag;

		// Bit meanings of the attack flag, passed on to doAttackLogic; bit 2 is inverted, so a
		// clear bit limits the attack to ground objects.
		final boolean arrayAttack = GameUtils.checkFlag(attackFlag, 1);
		final boolean onlyAttackGroundObject = !GameUtils.checkFlag(attackFlag, 2);
		final boolean attackUnlivingObject = GameUtils.checkFlag(attackFlag, 4);
		final boolean useHeight = GameUtils.checkFlag(attackFlag, 8);
		final boolean ignoreHeightEffect = GameUtils.checkFlag(attackFlag, 16);
		final boolean needCondition = GameUtils.checkFlag(attackFlag, 32);
		final boolean escape = GameUtils.checkFlag(attackFlag, 64);
		final boolean breakInterruptionObject = GameUtils.checkFlag(attackFlag, 4096);
		final boolean beAttackNoResponse = GameUtils.checkFlag(attackFlag, 128);
		final boolean attackFlyState = GameUtils.checkFlag(attackFlag, 256);
		final boolean attackDownState = GameUtils.checkFlag(attackFlag, 1024);
		final boolean nonSensitiveWater = GameUtils.checkFlag(attackFlag, 2048);
		
		// Specified-actor attack: position and direction are passed as -32768, -32768 and -1
		// instead of the attacker's coordinates, and attackNumLimit is not passed.
		if(GameUtils.checkFlag(boolFlag, BOOL_FLAG_ATTACK_SPECIFIED_ACTOR)){
			actor.doAttackLogic(
					DoAttackTerminalAddin.this,
					actor2,
					attackType,
					attackValue,
					affectValue,
					yDeviation,
					(short)-32768,
					(short)-32768,
					(short)-1,
					arrayAttack,
					breakInterruptionObject,
					onlyAttackGroundObject,
					attackUnlivingObject,
					useHeight,
					ignoreHeightEffect,
					needCondition,
					escape,
					beAttackNoResponse,
					attackFlyState,
					attackDownState,
					nonSensitiveWater,
					beAttackedCallback,
					beAttackedMissCallback,
					beAttackedBlockCallback
				);
		}else{
			// An empty attack box selects the group attack by attackObject. Otherwise the box
			// variant receives this object, the attacker's x, y and direction, and the fixed
			// arguments true, false and null.
			if(attBox.isEmpty())
				actor.doAttackLogic(
						attackObject,
						attackType,
						attackValue,
						affectValue,
						yDeviation,
						beAttackedCallback,
						beAttackedMissCallback,
						beAttackedBlockCallback,
						arrayAttack,
						breakInterruptionObject,
						onlyAttackGroundObject,
						attackUnlivingObject,
						useHeight,
						ignoreHeightEffect,
						needCondition,
						escape,
						beAttackNoResponse,
						attackFlyState,
						attackDownState,
						nonSensitiveWater,
						attackNumLimit
					);
			else	
				actor.doAttackLogic(
						DoAttackTerminalAddin.this,
						attackObject,
						attackType,
						attackValue,
						affectValue,
						yDeviation,
						actor.baseInfos[Actor.BASEINFO_X],
						actor.baseInfos[Actor.BASEINFO_Y],
						actor.baseInfos[Actor.BASEINFO_DIR],
						arrayAttack,
						breakInterruptionObject,
						onlyAttackGroundObject,
						attackUnlivingObject,
						useHeight,
						ignoreHeightEffect,
						needCondition,
						escape,
						beAttackNoResponse,
						attackDownState,
						attackFlyState,
						true,
						false,
						nonSensitiveWater,
						beAttackedCallback,
						beAttackedMissCallback,
						beAttackedBlockCallback,
						null,
						attackNumLimit
					);
		}
	}
	
	/**
	 * Reads a signed byte count, then that many shorts; a count of 0 gives an empty array.
	 */
	private short[] readShortArray(DataInputStream dis)	throws Exception {
		final byte count = dis.readByte();
		short[] shorts = new short[count];
		
		for(int i = 0; i < count; i ++)
			shorts[i] = dis.readShort();
		
		return shorts;
	}

	/**
	 * Releases the loaded data and the three callbacks, so a later execute would pass null
	 * callbacks on.
	 */
	public void dispose() {
		super.dispose();
		
		attBox = null;
		
		injuredStates = null;
		stunnedStates = null;
		missStates = null;
		deadStates = null;
		
		beAttackeds = null;
		beAttackedsMiss = null;
		beAttackedsBlock = null;
		
		beAttackedCallback = null;
		beAttackedMissCallback = null;
		beAttackedBlockCallback = null;
	}

	public String toString() {
		return super.toString();
	}
	
	/**
	 * Each of these getters returns a uniformly random entry of its array: with 3 entries,
	 * Math.random() * 3 truncates to 0, 1 or 2.
	 */
	public short getMissState(){
		return missStates[(int)(Math.random() * missStates.length)];
	}

	public short getInjuredState() {
		return injuredStates[(int)(Math.random() * injuredStates.length)];
	}

	public short getStunnedState() {
		return stunnedStates[(int)(Math.random() * stunnedStates.length)];
	}

	public short getDeadState() {
		return deadStates[(int)(Math.random() * deadStates.length)];
	}

	public short getAttackDisplacement() {
		return attackDisplacement;
	}

	public short getStiffnessNum() {
		return stiffnessNum;
	}

	/**
	 * Copies the configured box into the shared s_AttBox and returns that, leaving attBox itself
	 * unchanged.
	 */
	public Rectangle getAttBox() {
		attBox.assignment(s_AttBox);
		return s_AttBox;
	}
	
	/**
	 * For direction 3 the box is mirrored, since x minus (x plus getRight()) leaves minus
	 * getRight(): a box at x 10 with right edge 40 moves to x -40. The box is then moved by planeX
	 * and planeY.
	 */
	public Rectangle getAttBox(short planeX, short planeY, short direction){
		final Rectangle attBox = getAttBox();
		
		if(direction == 3){
			final int i = attBox.x + attBox.getRight();
			attBox.x -= i;
		}
		
		attBox.offset(planeX, planeY);
		
		return attBox;
	}

	public byte getAttackDataType() {
		return 1;
	}

	public short getAttackFlagID() {
		return attackFlagID;
	}

	public int getInjuredHue() {
		return this.injuredHue;
	}

	public byte getInjureHueDuration() {
		return this.injureHueDuration;
	}

	public byte getAttackEffectType() {
		return 1;
	}
}
