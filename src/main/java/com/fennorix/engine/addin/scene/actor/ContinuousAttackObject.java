package com.fennorix.engine.addin.scene.actor;

import com.fennorix.framework.system.drawing.Rectangle;

/**
 * 持續性攻擊物件
 */
public class ContinuousAttackObject implements IAttackObject, IAttackEffectData {

	
	private int id;

	// 攻撃タイプ
	private byte attackType;
	// 攻撃力
	private int attackValue;
	// 攻撃効果値
	private int affectValue;
	// 攻撃フラグ
	private short attackFlag;
	// 間隔時間
	private int intervalTime;
	// 攻撃回数
	private short attackCount;
	// 攻撃者
	private Actor attacker;
	// 攻撃者能力データ
	private int[] properties;
	// 実攻撃能力データ
	private IAttackEffectData srcAttackEffectData;
	// 実行時間
	private int runtime;
	// 現攻撃回数
	private short curAttackCount;
	// 已清除
	private boolean isClear;
	// 被攻撃時コールバック
	private Actor.BeAttackedCallback beAttackedCallback;
	private Actor.BeAttackedCallback beAttackedMissCallback;
	private Actor.BeAttackedCallback beAttackedBlockCallback;

	public ContinuousAttackObject(int id) {
		this.id = id;
		this.properties = new int[Actor.PROPERTY_LENGTH];
	}

	public void start(Actor attacker, byte attackType, int attackValue, int affectValue, short attackFlag,
			int intervalTime, short attackCount, IAttackEffectData srcAttackEffectData, Actor.BeAttackedCallback callback,
			Actor.BeAttackedCallback beAttackedMissCallback, Actor.BeAttackedCallback beAttackedBlockCallback) {
		isClear = false;
		this.attackType = attackType;
		this.attackValue = attackValue;
		this.affectValue = affectValue;
		this.attackFlag = attackFlag;
		runtime = 0;
		curAttackCount = 0;
		this.attacker = attacker;
		this.intervalTime = intervalTime;
		this.attackCount = attackCount;
		this.srcAttackEffectData = srcAttackEffectData;
		this.beAttackedCallback = callback;
		this.beAttackedMissCallback = beAttackedMissCallback;
		this.beAttackedBlockCallback = beAttackedBlockCallback;

		for (int i = 0; i < Actor.PROPERTY_LENGTH; i++) {
			properties[i] = attacker.getAttackPropertyWithSkill(i);
		}
	}

	/**
	 * 更新
	 * @return 本次是否已攻击
	 */
	public boolean logic() {
		if (!isClear && (curAttackCount < attackCount || attackCount == -1)) {
			// 有効なじかんになる場合
			if (runtime == intervalTime) {
				runtime = 0;
				curAttackCount++;
				return true;
			} else {
				++runtime;
			}
		} else {
			isClear = true;
		}
		return false;
	}

	public byte getAttackType() {
		return this.attackType;
	}

	// //////////////////////////////////////////////////////////////////////////
	// ////////////////////////// 攻撃(能力)データ ////////////////////////////
	// //////////////////////////////////////////////////////////////////////////

	@Override
	public short getInjuredState() {
		return srcAttackEffectData.getInjuredState();
	}

	@Override
	public short getStunnedState() {
		return srcAttackEffectData.getStunnedState();
	}

	@Override
	public short getMissState() {
		return srcAttackEffectData.getMissState();
	}

	@Override
	public short getDeadState() {
		return srcAttackEffectData.getDeadState();
	}

	@Override
	public short getAttackDisplacement() {
		return srcAttackEffectData.getAttackDisplacement();
	}

	@Override
	public short getStiffnessNum() {
		return srcAttackEffectData.getStiffnessNum();
	}

	@Override
	public Rectangle getAttBox(short x, short y, short direction) {
		return srcAttackEffectData.getAttBox(x, y, direction);
	}

	@Override
	public short getAttackFlagID() {
		return srcAttackEffectData.getAttackFlagID();
	}

	@Override
	public int getInjuredHue() {
		return srcAttackEffectData.getInjuredHue();
	}

	@Override
	public byte getInjureHueDuration() {
		return srcAttackEffectData.getInjureHueDuration();
	}

	@Override
	public byte getAttackDataType() {
		return srcAttackEffectData.getAttackDataType();
	}

	@Override
	public byte getAttackEffectType() {
		return srcAttackEffectData.getAttackEffectType();
	}

	public Actor getAttacker() {
		return attacker;
	}

	@Override
	public int getAttackPropertyWithSkill(int property) {
		return properties[property];
	}

	@Override
	public void dispose() {
		this.attacker = null;
		this.properties = null;
		this.srcAttackEffectData = null;
		this.beAttackedCallback = null;
		this.beAttackedMissCallback = null;
		this.beAttackedBlockCallback = null;
	}

	public boolean isClear() {
		return isClear;
	}

	public void setClear(boolean isClear) {
		this.isClear = isClear;
	}

	public int getAttackValue() {
		return attackValue;
	}

	public int getAffectValue() {
		return affectValue;
	}

	public short getAttackFlag() {
		return attackFlag;
	}

	public Actor.BeAttackedCallback getBeAttackedCallback() {
		return beAttackedCallback;
	}

	public Actor.BeAttackedCallback getBeAttackedMissCallback() {
		return beAttackedMissCallback;
	}

	public Actor.BeAttackedCallback getBeAttackedBlockCallback() {
		return beAttackedBlockCallback;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

}
