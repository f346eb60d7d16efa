package com.fennorix.engine.addin.scene.actor;

import com.fennorix.framework.system.drawing.Rectangle;

/**
 * 攻击特效数据结构
 */
public interface IAttackEffectData {
	/** 动画攻击 */
	public static final byte TYPE_ANIMATION_ATTACK = 0;
	/** 直接攻击 */
	public static final byte TYPE_DIRECT_ATTACK = 1;
	/** 攻击类型定义：无数据 */
	public static final byte DATA_TYPE_NONE = 0;
	/** 攻击类型定义：攻击Actor */
	public static final byte DATA_TYPE_ATTACK = 1;
	/** 攻击类型定义：非攻击Actor */
	public static final byte DATA_TYPE_NONATTACK = 2;

	/**
	 * 攻击特效类型
	 * @return
	 */
	byte getAttackEffectType();

	/**
	 * 数据类型
	 * @return
	 */
	byte getAttackDataType();

	/**
	 * 得到miss 状态
	 * @return
	 */
	short getMissState();

	/**
	 * 得到受伤状态
	 * @return
	 */
	short getInjuredState();

	/**
	 * 得到眩晕状态
	 * @return
	 */
	short getStunnedState();

	/**
	 * 得到死亡状态
	 * @return
	 */
	short getDeadState();

	/**
	 * 得到攻击位移
	 * @return
	 */
	short getAttackDisplacement();

	/**
	 * 得到僵直数
	 * @return
	 */
	short getStiffnessNum();

	/**
	 * 得到攻击标记ID
	 * @return
	 */
	short getAttackFlagID();

	/**
	 * 得到受伤变色
	 * @return
	 */
	int getInjuredHue();

	/**
	 * 得到受伤变色的持续时间
	 * @return
	 */
	byte getInjureHueDuration();

	/**
	 * 得到攻击框
	 * @param x x坐标
	 * @param y y坐标
	 * @param direction 方向
	 * @return
	 */
	Rectangle getAttBox(short x, short y, short direction);
}
