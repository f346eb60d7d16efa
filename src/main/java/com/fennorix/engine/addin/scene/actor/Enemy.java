package com.fennorix.engine.addin.scene.actor;

import com.fennorix.engine.addin.gamedata.EnemyData;
import com.fennorix.engine.addin.gamedata.GameDataAddin;
import com.fennorix.engine.addin.gamedata.LevelUpParam;
import com.fennorix.engine.addin.scene.SceneAddin;

public class Enemy extends BloodAttributeActor {

	// entry type
	private byte enemyType;

	// 敵登録データ
	private EnemyData enemyData;

	// 表示可能な数字オブジェ数の最大数
	private static final int DIGITAL_CAPACITY_MAX = 10;


	public Enemy(SceneAddin gameAddin) {
		super(gameAddin);
	}


	@Override
	public void initialize(short[] baseInfos, int[] customDatas, int[] unifiedCustomDatas) throws Exception {
		initializeEnemyData(baseInfos, customDatas, unifiedCustomDatas);
		doLevelUp(0, true);
	}

	private void initializeEnemyData(short[] baseInfos, int[] customDatas, int[] unifiedCustomDatas)
			throws Exception {
		super.initialize(baseInfos, customDatas, unifiedCustomDatas);
		short enemyID = baseInfos[BASEINFO_DATA_ID];
		if (properties == null)
			properties = new int[PROPERTY_LENGTH];
		initializeEnemyDataID(enemyID);
		super.initializeDigitalTextObjects(DIGITAL_CAPACITY_MAX);
	}

	private void initializeEnemyDataID(short enemyID) {
		// 敵データ
		enemyData = (EnemyData) super.gamedataAddin.getEnemyDatas()[enemyID];
		enemyType = enemyData.getType();
		super.initialize(enemyData);
	}

	public void logic() {
		if (!scanScript()) {
			super.logic();
		}
	}

	public byte[][] getSaveInfo() {
		return new byte[][] { DEFAULT_SAVE_INFO_BASEINFO, new byte[0], new byte[0], new byte[0] };
	}

	/**
	 * Level Up.
	 *
	 */
	private void doLevelUp(int lv, boolean firstTime) {

		int preLv = properties[PROPERTY_LEVEL];
		properties[PROPERTY_LEVEL] = lv;

		for (int i = 0; i < properties.length; ++i) {
			float[] levelUpParam = enemyData.getParams(i);
			if (LevelUpParam.isParamsValid(levelUpParam)) {
				int v = LevelUpParam.formula(lv, levelUpParam);
				if (!firstTime)
					v -= LevelUpParam.formula(preLv, levelUpParam);
				properties[i] += v;

				if (properties[i] > levelUpParam[5])
					properties[i] = (int) levelUpParam[5];
			}
		}

		if (properties[PROPERTY_HP] != properties[PROPERTY_MAXHP])
			properties[PROPERTY_HP] = properties[PROPERTY_MAXHP];
		if (properties[PROPERTY_MP] != properties[PROPERTY_MAXMP])
			properties[PROPERTY_MP] = properties[PROPERTY_MAXMP];
		// hpが変化しているからpreHpも更新する
		super.updateHp();
	}


	/**
	 * 基本パラメータ.
	 * <pre>
	 * 1) 在生成期間時調用,因此需注意不能調用到其他尚未初始化的功能
	 * 2) 請勿與setProperty()方法合并,此方法會在系統初始化時被調用,
	 * 若開發者新增了部份的方法需在此處作修編,很容易遺漏..且無卵
	 * </pre>
	 *
	 */
	public void setBaseInfo(int baseInfoIndex, short value) {

		switch (baseInfoIndex) {
		case BASEINFO_DATA_ID:
			initializeEnemyDataID(value);
			break;
		default:
			super.setBaseInfo(baseInfoIndex, value);
			break;
		}
	}

	/**
	 * 能力參數設定.
	 *
	 * @param propertyIndex
	 *            能力index
	 * @param value
	 *            選值
	 */
	public void setProperty(int propertyIndex, int value) {
		// 取找可設定的最大最小值
		int min = enemyData.getMinValue(propertyIndex);
		int max = enemyData.getMaxValue(propertyIndex);

		// 值的校正
		if (value < min)
			value = min;
		else if (value > max)
			value = max;

		switch (propertyIndex) {
		case PROPERTY_LEVEL:
			if (value >= 0)
				doLevelUp(value, false);
			break;
		default:
			super.setProperty(propertyIndex, value);
			break;
		}

	}

	public void setProperty(int propertyIndex, int value, boolean sameSign) {
		switch (propertyIndex) {
		case PROPERTY_HP:
			if (value == 0) {
				if (bloodDisplayMode != NOT_DISPLAYED)
					bloodDisplayMode = NOT_ATTACKED;
			}
			break;
		case PROPERTY_LEVEL:
			if (value >= 0)
				doLevelUp(value, false);
			return;
		}
		super.setProperty(propertyIndex, value, sameSign);
	}

	/**
	 * 取得Enemy的類型.
	 *
	 * @return
	 */
	public byte getType() {
		return enemyType;
	}

	public void setType(byte type) {
		this.enemyType = type;
	}

	@Override
	public void addPropertyDigital(int propertyID, int value) {
		switch (propertyID) {
		case PROPERTY_HP:
			if (value < 0)
				addDigital(value, super.gamedataAddin.getEnemyDigital(GameDataAddin.ENEMY_MINUS_HP_DIGITAL).getAnimationID(),
						baseInfos[BASEINFO_X],
						(short) (baseInfos[BASEINFO_Y] + baseInfos[BASEINFO_Z]),
						super.gamedataAddin.getEnemyDigitalPath(GameDataAddin.ENEMY_MINUS_HP_DIGITAL),
						super.gamedataAddin.getEnemyDigitalOffsetPoint(GameDataAddin.ENEMY_MINUS_HP_DIGITAL));
			else if (value > 0)
				addDigital(value, super.gamedataAddin.getEnemyDigital(GameDataAddin.ENEMY_ADD_HP_DIGITAL).getAnimationID(),
						super.gamedataAddin.getEnemyDigitalPath(GameDataAddin.ENEMY_ADD_HP_DIGITAL),
						super.gamedataAddin.getEnemyDigitalOffsetPoint(GameDataAddin.ENEMY_ADD_HP_DIGITAL));
			break;
		}
	}

	/**
	 * 比較和其他實體是否是同一種類型
	 *
	 * @param actor
	 * @return
	 */
	public boolean isSameDataType(Actor actor) {
		if (super.isSameDataType(actor)) {
			Enemy e = (Enemy) actor;
			return (enemyType == e.enemyType);
		} else {
			if (enemyType == -1 && actor instanceof Hero)
				return true;
			else
				return false;
		}
	}

	protected boolean doInjuriesLogic(Actor attacker, IAttackObject attackerActor, int attackValue,
			int attackerAffect, byte attackType, IAttackEffectData attackEffectData, boolean ignoreDefense,
			boolean inevitableCrit, boolean hpSteal, boolean damageReturn, boolean isArmorReduction,
			boolean inevitableHpSteal, boolean inevitableShock, boolean percentagedamage, int levelGap) {

		boolean isAlive = super.doInjuriesLogic(attacker, attackerActor, attackValue, attackerAffect, attackType,
				attackEffectData, ignoreDefense, inevitableCrit, hpSteal, damageReturn, isArmorReduction,
				inevitableHpSteal, inevitableShock, percentagedamage, levelGap);

		// 判斷血條顯示模式
		if (isAlive) {
			if (bloodDisplayMode != NOT_DISPLAYED)
				// 被攻撃されていた場合
				bloodDisplayMode = BE_ATTACKED;
		} else {
			if (bloodDisplayMode != NOT_DISPLAYED)
				// 攻撃をされていない状態
				bloodDisplayMode = NOT_ATTACKED;
		}

		return isAlive;
	}

	/**
	 * Injuries value.
	 *
	 * @param attackerActor
	 *            the attacking object
	 * @param attackValue
	 *            the attack value
	 * @param attackerAffect
	 *            the additional attack value
	 * @param attackType
	 *            the type of attack
	 * @param ignoreDefense
	 *            true when defense is ignored
	 * @param inevitableCrit
	 *            true when the attack is a critical hit
	 * @param isArmorReduction
	 *            true when armor reduction is counted
	 * @param percentagedamage
	 *            true for percentage damage
	 * @param levelGap
	 *            the level gap
	 * @return
	 */
	protected int getInjuriesValue(IAttackObject attackerActor, int attackValue, int attackerAffect,
			byte attackType, boolean ignoreDefense, boolean inevitableCrit, boolean isArmorReduction,
			boolean percentagedamage, int levelGap) {
		int injuriesValue = super.getInjuriesValue(attackerActor, attackValue, attackerAffect, attackType,
				ignoreDefense, inevitableCrit, isArmorReduction, percentagedamage,
				levelGap);

		if (inevitableCrit)
			addDigital(injuriesValue, super.gamedataAddin.getEnemyDigital(GameDataAddin.ENEMY_CRIT_DIGITAL)
					.getAnimationID(), baseInfos[BASEINFO_X],
					(short) (baseInfos[BASEINFO_Y] + baseInfos[BASEINFO_Z]),
					super.gamedataAddin.getEnemyDigitalPath(GameDataAddin.ENEMY_CRIT_DIGITAL),
					super.gamedataAddin.getEnemyDigitalOffsetPoint(GameDataAddin.ENEMY_CRIT_DIGITAL));
		else
			addDigital(injuriesValue, super.gamedataAddin.getEnemyDigital(GameDataAddin.ENEMY_MINUS_HP_DIGITAL)
					.getAnimationID(), baseInfos[BASEINFO_X],
					(short) (baseInfos[BASEINFO_Y] + baseInfos[BASEINFO_Z]),
					super.gamedataAddin.getEnemyDigitalPath(GameDataAddin.ENEMY_MINUS_HP_DIGITAL),
					super.gamedataAddin.getEnemyDigitalOffsetPoint(GameDataAddin.ENEMY_MINUS_HP_DIGITAL));

		return injuriesValue;
	}

	@Override
	public Object clone() {
		Enemy actor = new Enemy(getSceneAddin());
		actor.baseInfos = new short[this.baseInfos.length];
		actor.properties = new int[this.properties.length];
		actor.setScene(getScene());
		actor.reset(this);
		return actor;
	}

	@Override
	public void reset(Actor actor) {
		try {

			super.reset(actor);
			System.arraycopy(actor.baseInfos, 0, this.baseInfos, 0, this.baseInfos.length);
			System.arraycopy(actor.properties, 0, this.properties, 0, this.properties.length);
			if (customDatas == null || customDatas.length != actor.customDatas.length) {
				customDatas = null;
				customDatas = new int[actor.customDatas.length];
			}
			System.arraycopy(actor.customDatas, 0, this.customDatas, 0, this.customDatas.length);

			if (actor.unifiedCustomDatas != null) {
				if (unifiedCustomDatas == null
						|| unifiedCustomDatas.length != actor.unifiedCustomDatas.length) {
					unifiedCustomDatas = null;
					unifiedCustomDatas = new int[actor.unifiedCustomDatas.length];
				}
				System.arraycopy(actor.unifiedCustomDatas, 0, this.unifiedCustomDatas, 0,
						this.unifiedCustomDatas.length);
			} else {
				unifiedCustomDatas = null;
			}
			initializeEnemyData(this.baseInfos, this.customDatas, this.unifiedCustomDatas);

			clearFlag(FLAG_NEED_SAVE);
			// 位移
			baseInfos[BASEINFO_SAVE_ID] = -1;
			// 重力
			setFlag(FLAG_DO_LOGIC);
			resetAnimation();
			setClear(false);
			parentActorId = actor.baseInfos[BASEINFO_ACTOR_ID];
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
