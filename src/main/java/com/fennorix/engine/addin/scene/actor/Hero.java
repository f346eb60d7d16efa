package com.fennorix.engine.addin.scene.actor;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.engine.addin.gamedata.DigitalTextObject;
import com.fennorix.engine.addin.gamedata.Equipment;
import com.fennorix.engine.addin.gamedata.EquipmentData;
import com.fennorix.engine.addin.gamedata.GameDataAddin;
import com.fennorix.engine.addin.gamedata.Goods;
import com.fennorix.engine.addin.gamedata.HeroData;
import com.fennorix.engine.addin.gamedata.Item;
import com.fennorix.engine.addin.gamedata.LevelUpParam;
import com.fennorix.engine.addin.gamedata.PartsElement;
import com.fennorix.engine.addin.gamedata.Skill;
import com.fennorix.engine.addin.gui.ListItem;
import com.fennorix.engine.addin.gui.ListView;
import com.fennorix.engine.addin.scene.SceneAddin;
import com.fennorix.engine.core.JsGameEngine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 英雄单位
 */
public class Hero extends Actor {
	/** 连击数字 */
	public static final byte COMBO_DIGITAL = 3;
	/** 恢复法力数字 */
	public static final byte ADD_MP_DIGITAL = 4;
	/** 恢复金币数字 */
	public static final byte ADD_MONEY_DIGITAL = 5;

	/** 英雄数字最大值 */
	public static final byte HERO_DIGITAL_MAX = 6;

	/** 连击时间和计数 */
	private short comboTimer;
	private short comboCount;

	/** 英雄基本属性数据 */
	private HeroData heroGameData;

	/** 道具 */
	private Props props;
	/** 角色持有的技能 */
	private List<Skill> skillList;
	/** 装备栏：每个装备栏可以有多个装备 */
	protected EquipmentData[][] putOnEquipment;
	/** 数字容量最大值 */
	private static final int DIGITAL_CAPACITY_MAX = 10;

	/**
	 * 构造角色
	 * 
	 * @param scene
	 */
	public Hero(SceneAddin scene) {
		super(scene);
		comboTimer = 0;
		comboCount = 0;
		// 初始化装备栏
		int[] maxOfEquipAvailable = gamedataAddin.getMaxOfEquipAvailable();
		// One row per equipment slot, with the row length taken from configuration. Save, load and
		// contains all walk these lengths.
		putOnEquipment = new EquipmentData[maxOfEquipAvailable.length][];
		for (int i = 0; i < putOnEquipment.length; i++) {
			putOnEquipment[i] = new EquipmentData[maxOfEquipAvailable[i]];
		}
		skillList = new ArrayList<Skill>();
		props = Props.getInstance();
	}

	/**
	 * 初始化
	 * 
	 * @param baseInfos
	 * @param customDatas
	 * @param unifiedCustomDatas
	 * @throws Exception
	 */
	@Override
	public void initialize(short[] baseInfos, int[] customDatas,
			int[] unifiedCustomDatas)
			throws Exception {
		super.initialize(baseInfos, customDatas, unifiedCustomDatas);
		short herobaseId = baseInfos[BASEINFO_DATA_ID];

		// 初始化属性数组
		if (properties == null) {
			properties = new int[PROPERTY_LENGTH];
		}
		// properties must exist before doLevelUp writes into it. The start level is applied with
		// levelupFromZero true, so its full formula values are added to whatever super.initialize
		// left, and the UI is not notified.
		heroGameData = (HeroData) super.gamedataAddin.getHeroDatas()[herobaseId];
		/** 设置初始等级 */
		doLevelUp(heroGameData.getStartLevel(), true, false);

		// 初始化数字显示对象
		super.initializeDigitalTextObjects(DIGITAL_CAPACITY_MAX);

		// 设置连击回调
		setAttackCallback(attackCallback);
	}

	public void reset() {
		comboCount = 0;
		comboTimer = 0;
		// Removes any combo digit still on screen, along with resetting the counters.
		clearDigital(super.gamedataAddin.getHeroDigital(COMBO_DIGITAL).getAnimationID());
	}

	@Override
	public void logic() {
		super.logic();
		// 连击计时
		if (comboCount > 0 && comboTimer < super.gamedataAddin.getComboTime()) {
			comboTimer++;
		} else {
			comboTimer = 0;
			comboCount = 0;
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	public void dispose() {
		// props is nulled after disposal so a repeated dispose skips it.
		if (props != null) {
			props.dispose();
			props = null;
		}
		skillList.clear();
		skillList = null;
		putOnEquipment = null;
		super.dispose();
	}

	/**
	 * 设置连击回调
	 */
	private AttackCountCallback attackCallback = new AttackCountCallback() {
		// count <= 0 is ignored, so only real hits extend the combo.
		@Override
		public void getBeAttackedCount(int count) {
			// 设置对敌英雄的连击
			if (count > 0) {
				setComboCount(count);
			}
		}
	};

	/**
	 * 设置英雄指定属性值
	 * @param property 属性索引
	 * @param value 属性值
	 */
	@Override
	public void setProperty(int property, int value) {
		// 约束设置的英雄级别值最大等级
		int min = heroGameData.getMinValue(property);
		// Every property is first clamped to the hero's configured min/max range. Level is then
		// capped again by getMaxLevel().
		int max = heroGameData.getMaxValue(property);
		if (value < min) {
			value = min;
		} else if (value > max) {
			value = max;
		}
		switch (property) {
		case PROPERTY_LEVEL:
			if (value >= this.getMaxLevel()) {
				value = this.getMaxLevel();
			}
			// Only raising the level takes effect. A value at or below the current level is
			// ignored, so level can't be lowered here.
			if (value > properties[PROPERTY_LEVEL]) { // 请求升级
				doLevelUp(value, false, true);
			}
			break;
		// Setting current experience immediately runs levelUp, so a value over the EXP ratio turns
		// into levels right away.
		case PROPERTY_CUR_EXP:
			super.setProperty(property, value);
			this.levelUp(false);
			break;
		default:
			super.setProperty(property, value);
			break;
		}
	}

	/**
	 * 设置英雄指定属性值
	 * @param property 属性索引
	 * @param value 属性值
	 */
	@Override
	public void setProperty(int property, int value, boolean notifyUpdateUI) {
		// 约束设置的英雄级别值最大等级
		int min = heroGameData.getMinValue(property);
		int max = heroGameData.getMaxValue(property);
		if (value < min) {
			value = min;
		} else if (value > max) {
			value = max;
		}
		switch (property) {
		case PROPERTY_LEVEL:
			if (value >= this.getMaxLevel()) {
				value = this.getMaxLevel();
			}
			if (value > properties[PROPERTY_LEVEL]) { // 请求升级
				doLevelUp(value, false, true);
			}
			break;
		case PROPERTY_CUR_EXP:
			// Unlike the two-argument form, experience is written straight into properties and
			// super.setProperty is not called, so notifyUpdateUI is ignored for this property.
			properties[property] = value;
			this.levelUp(false);
			break;
		default:
			super.setProperty(property, value, notifyUpdateUI);
			break;
		}
	}

	@Override
	public boolean isSameDataType(Actor actor) {
		if (!super.isSameDataType(actor)) {
			// An Enemy whose type is -1 counts as the same data type as a hero, even when the base
			// check says otherwise.
			if (actor instanceof Enemy) {
				return ((Enemy) actor).getType() == -1;
			}
			return false;
		}
		return true;
	}

	/**
	 * 显示数字到屏幕
	 */
	@Override
	protected void drawDigitalTextObject(IGraphics g,
			DigitalTextObject obj, int cameraX, int cameraY, int x, int y,
			boolean flipX, boolean needUpdateTranslate) { // 处理连击数字
		// The caller's needUpdateTranslate is not passed on. It is replaced by false when obj
		// equals the combo digit's animation ID, and by true otherwise.
		super.drawDigitalTextObject(g, obj, cameraX, cameraY, x, y, flipX,
				obj.equals(super.gamedataAddin.getHeroDigital(COMBO_DIGITAL).getAnimationID())
				? false : true);
	}

	/**
	 * 通知连击数
	 * */
	private void setComboCount(int deltaV) {
		comboTimer = 0;
		comboCount += deltaV;
		// The combo number appears only from the second hit on. The old combo digit is cleared
		// first so only one is on screen.
		if (comboCount > 1) {
			clearDigital(super.gamedataAddin.getHeroDigital(COMBO_DIGITAL).getAnimationID());
			short[] comboDigitalOffsetPoint = super.gamedataAddin.getHeroDigitalOffsetPoint(COMBO_DIGITAL);
			addDigital(
					comboCount,
					super.gamedataAddin.getHeroDigital(COMBO_DIGITAL).getAnimationID(),
					comboDigitalOffsetPoint[0], comboDigitalOffsetPoint[1],
					(byte) 2,
					super.gamedataAddin.getHeroDigitalPath(COMBO_DIGITAL),
					null);
		}
	}

	/**
	 * 获取连击计数
	 * */
	public short getComboCount() {
		return comboCount;
	}

	/**
	 * 得到最大级别
	 * */
	public short getMaxLevel() {
		return heroGameData.getMaxLevel();
	}

	/**
	 * 升级事件
	 * */
	private void doLevelUp(int level, boolean levelupFromZero,
			boolean notifyUpdateUI) {
		int oldLevel = properties[PROPERTY_LEVEL];
		properties[PROPERTY_LEVEL] = level;
		// UI is notified only when the caller asks for it and the level actually changed.
		if (notifyUpdateUI && oldLevel != level) {
			// 升级事件告知UI更新
			notifyUpdateUI(DATA_TYPE_PROPERTY, PROPERTY_LEVEL);
		}
		// 设置属性值
		for (int i = 0; i < properties.length; i++) {
			float[] levelupParams = heroGameData.getParams(i);
			if (LevelUpParam.isParamsValid(levelupParams)) {
				// 给出新的等级属性值
				int newValue = LevelUpParam.formula(level, levelupParams)
						- (levelupFromZero ? 0 : LevelUpParam.formula(oldLevel,
								levelupParams));
				properties[i] += newValue;
				// 处理升级的最大值限制
				if (properties[i] > levelupParams[5]) {
					properties[i] = (int) levelupParams[5];
				}
				if (notifyUpdateUI && newValue != 0) {
					// 升级事件告知UI更新
					notifyUpdateUI(DATA_TYPE_PROPERTY, i);
				}
			}
		}
		// 设置当前HP和MP
		if (properties[PROPERTY_HP] != properties[PROPERTY_MAXHP]) {
			properties[PROPERTY_HP] = properties[PROPERTY_MAXHP];
			if (notifyUpdateUI) {
				notifyUpdateUI(DATA_TYPE_PROPERTY, PROPERTY_HP);
			}
		}
		if (properties[PROPERTY_MP] != properties[PROPERTY_MAXMP]) {
			properties[PROPERTY_MP] = properties[PROPERTY_MAXMP];
			if (notifyUpdateUI) {
				notifyUpdateUI(DATA_TYPE_PROPERTY, PROPERTY_MP);
			}
		}
	}

	/**
	 * 升级，可连升
	 * @param upgradeWithMoreExp 是否按从零级计算属性增量
	 * @return 如果升级了，返回新的等级值；无法升级时返回当前等级；没升级返回－1
	 */
	public int levelUp(boolean upgradeWithMoreExp) {
		// 经验比
		if (properties[PROPERTY_EXP] == 0) {
			return properties[PROPERTY_LEVEL]; // 经验比为0，不升级，返回当前等级
		}
		// Once the level is at getMaxLevel() nothing changes and the current level comes back, not
		// -1, so callers can't tell "already capped" from "levelled to this value" by the return
		// alone.
		if (properties[PROPERTY_LEVEL] >= getMaxLevel()) {
			return properties[PROPERTY_LEVEL]; // 等级满了，不升级，返回当前等级
		}
		int newLevel = -1; // 初始化为没升级
		// 经验换算升级
		while (properties[PROPERTY_CUR_EXP] >= properties[PROPERTY_EXP]) {
			// 扣除升级所用经验，注意扣除后的经验数值如果大于升级经验比，说明还可以升级
			properties[PROPERTY_CUR_EXP] -= properties[PROPERTY_EXP];
			// 添加升级等级
			if ((newLevel = properties[PROPERTY_LEVEL]) < getMaxLevel()) {
				newLevel++;
			}
			// 设置新等级属性
			doLevelUp(newLevel, upgradeWithMoreExp, true);
		}
		// newLevel stays -1 only when the loop never ran, which means CUR_EXP was below EXP.
		if (newLevel != -1) { // 升级了
			// 置升级标志位
			this.setFlag(FLAG_IN_LEVELUP);
			// 升级事件告知UI更新
			notifyUpdateUI(DATA_TYPE_PROPERTY, PROPERTY_CUR_EXP);
		}
		return newLevel;
	}

	/**
	 * 通知数据改变给UI
	 * @param type
	 * @param index
	 */
	@Override
	public void notifyUpdateUI(byte type, int index) {
		JsGameEngine.getInstance().notifyUpdateUI(this, type, index);
	}

	/**----------------------------- 装备操作实现 -------------------------------*/

	/**
	 * 取得装备列表数据
	 * @return List<EquipmentData>
	 */
	public List<EquipmentData> getEquipmentList() {
		return props.getEquipmentList();
	}

	/**
	 * 获取角色某个装备栏的装备
	 */
	public EquipmentData[] getPutOnEquipment(byte slotIndex) {
		return putOnEquipment[slotIndex];
	}
	
	/**
	 * 获取角色某个装备栏的得分最低的装备在该栏位中的索引
	 */
	public int getMinScoreEquipmentId(byte slotIndex) {
		// Returns the first empty slot if there is one. Otherwise it returns the lowest-scoring
		// slot, and on equal scores the later index wins because the comparison is strict.
		// Example: scores 5, 3, 3 give index 2. An empty slot array returns 0.
		EquipmentData[] p = getPutOnEquipment(slotIndex);
		int minScoreSlot = 0;
		for (int i = 0 ; i < p.length; i ++) {
			EquipmentData e = p[i];
			if (e == null) {
				return i; // 有空孔，直接戴上
			}
			if (i == 0) {
				minScoreSlot = 0;
			} else {
				minScoreSlot = 
					(p[minScoreSlot].getEquipment().getScore() < e.getEquipment().getScore()) 
						? minScoreSlot : i;
			}
		}
		return minScoreSlot;
	}

	/**
	 * 装备操作：穿装备
	 * @param slotIndex
	 * @param equipdata
	 * @param equipindex
	 */
	public void setPutOnEquipment(byte slotIndex, EquipmentData equipdata,
			int equipindex) {
		putOnEquipment[slotIndex][equipindex] = equipdata;
	}

	/**
	 * 保存已装备的装备
	 * @param os
	 * @throws Exception
	 */
	public void savePutOnEquipment(DataOutputStream os) throws Exception {
		// Save format, slot by slot in array order: an int equipment ID followed by that
		// equipment's own data, or -1 for an empty slot.
		for (EquipmentData[] equipmentDatas : putOnEquipment) {
			for (EquipmentData equip : equipmentDatas) {
				if (equip == null) {
					os.writeInt(-1);
				} else {
					os.writeInt(equip.getEquipment().getId());
					equip.write(os);
				}
			}
		}
	}

	/**
	 * 读取已装备的装备
	 * @param is
	 * @throws Exception
	 */
	public void readPutOnEquipment(DataInputStream is) throws Exception {
		int equipID;
		// Must mirror savePutOnEquipment exactly. The slot layout comes from
		// getMaxOfEquipAvailable(), so a save only reads back under the same slot sizes.
		for (int i = 0; i < putOnEquipment.length; i++) {
			for (int j = 0; j < putOnEquipment[i].length; j++) {
				if ((equipID = is.readInt()) != -1) {
					Equipment equip = super.gamedataAddin
							.getEquipment(equipID);
					EquipmentData data = equip.create();
					data.read(is);
					// The loaded instance is registered with its Equipment definition before being
					// put on. Entries read as -1 leave the slot as it was.
					equip.add(data);
					putOnEquipment[i][j] = data;
				}
			}
		}
	}

	/**-------------------------- 道具操作实现 -----------------------------------*/

	/**
	 * 是否拥有对应道具
	 * @param goods
	 * @return boolean
	 */
	public final boolean contains(Goods goods) {
		return props.contains(goods);
	}

	/**
	 * 是否拥有对应装备
	 * @param equipData
	 * @return
	 */
	public final boolean contains(EquipmentData equipData) {
		if(equipData == null) {
			return false;
		}
		//校验是否在身上
		for (int i = 0; i < putOnEquipment.length; i++) {
			for (int j = 0; j < putOnEquipment[i].length; j++) {
				if (equipData.equals(putOnEquipment[i][j])) {
					return true;
				}
			}
		}
		return props.contains(equipData);
	}

	/**
	 * 添加装备
	 * @param equipmentId
	 * @param equipmentCount
	 * @return 总是返回true
	 */
	public final boolean addEquipment(int equipmentId, int equipmentCount) {
		Equipment equipment = (Equipment) super.gamedataAddin.getEquipments()[equipmentId];
		// 添加装备
		if (equipmentCount > 0) {
			for (int i = 0; i < equipmentCount; i++) {
				this.addEquipment(equipment.create());
			}
		}
		return true;
	}

	/**
	 * 添加装备
	 * @param equipmentData 装备数据类型
	 * @return 添加结果
	 */
	public final int addEquipment(EquipmentData equipmentData) {
		return props.addEquipment(equipmentData);
	}

	/**
	 * 卸载装备
	 * @param equipmentData
	 * @return
	 */
	public final boolean dropEquipment(EquipmentData equipmentData) {
		return props.dropEquipment(equipmentData, true);
	}

	/**
	 * 穿装备
	 * @param equipmentData
	 * @return
	 */
	public final int putOnEquipment(EquipmentData equipmentData) {
		return props.putOnEquipment(this, equipmentData);
	}

	/**
	 * 穿装备
	 * @param equipmentData
	 * @param slot 槽位
	 * @return
	 */
	public final int putOnEquipment(EquipmentData equipmentData, int slot) {
		return props.putOnEquipment(this, equipmentData, slot);
	}

	/**
	 * 脱下装备
	 * @param equipmentData
	 * @return
	 */
	public final int putOffEquipment(EquipmentData equipmentData) {
		return props.putOffEquipment(this, equipmentData);
	}

	/**
	 * 取得装备数量
	 * @return
	 */
	public final int getEquipmentListCount() {
		return props.getEquipmentCount();
	}

	/**-------------------------- 道具UI操作实现 -----------------------------------*/

	/**
	 * 添加装备到释放规则列表
	 * @param equipmentData
	 * @param listView
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @return boolean
	 */
	public boolean addEquipment(EquipmentData equipmentData,
			ListView listView, int x, int y) {
		return props.addEquipment(equipmentData,
				listView, x, y, 100, 100);
	}

	/**
	 * 添加装备到释放规则列表
	 * @param equipmentData
	 * @param listView 指定UI中哪个ListView
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param w ui宽
	 * @param h ui高
	 * @return boolean
	 */
	public boolean addEquipment(EquipmentData equipmentData,
			ListView listView, int x, int y, int w, int h) {
		return props.addEquipment(equipmentData,
				listView, x, y, w, h);
	}

	/**---------------------------------------------------------*/

	/**
	 * 穿装备
	 * @param equipmentData
	 * @param listItem ListView的Item子项
	 * @param listView 类型
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @return int
	 */
	public int putOnEquipment(EquipmentData equipmentData,
			ListItem listItem, ListView listView, int x, int y) {
		return props.putOnEquipment(this, equipmentData,
				listItem, listView, x, y, 100, 100);
	}

	/**
	 * 穿装备
	 * @param equipmentData
	 * @param listItem ListView的Item子项
	 * @param listView 类型
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param w ui宽
	 * @param h ui高
	 * @return int
	 */
	public int putOnEquipment(EquipmentData equipmentData,
			ListItem listItem, ListView listView, int x, int y, int w, int h) {
		return props.putOnEquipment(this, equipmentData,
				listItem, listView, x, y, w, h);
	}

	/**---------------------------------------------------------*/

	/**
	 * 穿装备到指定装备槽位
	 * @param equipData
	 * @param slot 槽位，从0开始
	 * @param listItem ListView的Item子项
	 * @param listView 类型
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @return 
	 */
	public int putOnEquipment(EquipmentData equipData, int slot,
			ListItem listItem, ListView listView, int x, int y) {
		return props.putOnEquipment(this, equipData, slot,
				listItem, listView, x, y, 100, 100);
	}

	/**
	 * 穿装备到指定装备槽位
	 * @param equipData
	 * @param slot 槽位，从0开始
	 * @param listItem ListView的Item子项
	 * @param listView 类型
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param w ui宽
	 * @param h ui高
	 * @return 
	 */
	public int putOnEquipment(EquipmentData equipData, int slot,
			ListItem listItem, ListView listView, int x, int y, int w, int h) {
		return props.putOnEquipment(this, equipData, slot,
				listItem, listView, x, y, w, h);
	}

	/**---------------------------------------------------------*/

	/**
	 * 脱装备
	 * @param equipmentData
	 * @param listView 类型
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @return
	 */
	public boolean putOffEquipment(EquipmentData equipmentData,
			ListView listView, int x, int y) {
		return props.putOffEquipment(this, equipmentData, listView, x, y, 100, 100
				);
	}

	/**
	 * 脱装备
	 * @param equipmentData
	 * @param listView 类型
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param w ui宽
	 * @param h ui高
	 * @return
	 */
	public boolean putOffEquipment(EquipmentData equipmentData,
			ListView listView, int x, int y, int w, int h) {
		return props.putOffEquipment(this, equipmentData, listView,
				x, y, w, h);
	}

	/**
	 * 卸载装备
	 * @param equipmentData
	 * @param listItem
	 */
	public void dropEquipment(EquipmentData equipmentData, ListItem listItem) {
		props.dropEquipment(equipmentData, true, listItem);
	}

	/**
	 * 显示规则列表
	 * @param listView 类型
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 */
	public void showEquipmentUI(ListView listView, int x, int y) {
		// Overloads without equipType pass -1 in its place.
		props.bindingEquipmentUI((byte) -1, listView, x, y, 100, 100);
	}

	/**
	 * 显示规则列表
	 * @param listView 类型
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param w ui宽
	 * @param h ui高
	 */
	public void showEquipmentUI(ListView listView, int x, int y, int w, int h) {
		props.bindingEquipmentUI((byte) -1, listView, x, y, w, h);
	}

	/**
	 * 显示规则列表
	 * @param equipType
	 * @param listView 类型
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 */
	public void showEquipmentUI(byte equipType, ListView listView, int x, int y) {
		props.bindingEquipmentUI(equipType, listView, x, y, 100, 100);
	}

	/**
	 * 显示规则列表
	 * @param equipType
	 * @param listView 类型
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param w ui宽
	 * @param h ui高
	 */
	public void showEquipmentUI(byte equipType, ListView listView, int x,
			int y, int w, int h) {
		props.bindingEquipmentUI(equipType, listView, x, y, w, h);
	}

	/**---------------------------------------------------------*/

	/**
	 * 复位更新列表，清空数据并重新显示UI数据，操作ListView列表视图
	 * @param listView 类型
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 */
	public void resetEquipmentUI(ListView listView, int x, int y) {
		props.resetEquipmentUIBindings((byte) -1, listView, x, y, 100, 100, true);
	}

	/**
	 * 复位更新列表，清空数据并重新显示UI数据，操作ListView列表视图
	 * @param listView 类型
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param w ui宽
	 * @param h ui高
	 */
	public void resetEquipmentUI(ListView listView, int x, int y, int w, int h) {
		props.resetEquipmentUIBindings((byte) -1, listView, x, y, w, h, true);
	}

	/**
	 * 复位更新列表，清空数据并重新显示UI数据，操作ListView列表视图
	 * @param listView 类型
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param w ui宽
	 * @param h ui高
	 * @param updateUImap 是否更新uimap（表示listview、listItem等控件的映像表或关联数组）
	 */
	public void resetEquipmentUI(ListView listView, int x, int y, int w, int h, boolean updateUImap) {
		props.resetEquipmentUIBindings((byte) -1, listView, x, y, w, h, updateUImap);
	}

	/**
	 * 复位更新列表，清空数据并重新显示UI数据，操作ListView列表视图
	 * @param equipType 指定规则分类数据
	 * @param listView 类型
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 */
	public void resetEquipmentUI(byte equipType, ListView listView, int x, int y) {
		props.resetEquipmentUIBindings(equipType, listView, x, y, 100, 100, true);
	}

	/**
	 * 复位更新列表，清空数据并重新显示UI数据，操作ListView列表视图
	 * @param equipType 指定规则分类数据
	 * @param listView 类型
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param w ui宽
	 * @param h ui高
	 */
	public void resetEquipmentUI(byte equipType, ListView listView, int x, int y, int w, int h) {
		props.resetEquipmentUIBindings(equipType, listView, x, y, w, h, true);
	}

	/**
	 * 复位更新列表，清空数据并重新显示UI数据，操作ListView列表视图
	 * @param equipType 指定规则分类数据
	 * @param equipmentView 类型
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param w ui宽
	 * @param h ui高
	 * @param updateUImap 是否更新uimap（表示listview、listItem等控件的映像表或关联数组）
	 */
	public void resetEquipmentUI(byte equipType, ListView equipmentView, int x,
			int y, int w, int h, boolean updateUImap) {
		props.resetEquipmentUIBindings(equipType, equipmentView, x, y, w, h, updateUImap);
	}

	/**-------------------------- 物品操作实现 -----------------------------------*/

	/**
	 * 添加物品
	 * @param goodsId
	 * @param goodsCount
	 * @return
	 */
	public final boolean addGoods(int goodsId, int goodsCount) {
		return this.addGoods((Goods) super.gamedataAddin.getGoodsDatas()[goodsId], goodsCount);
	}

	/**
	 * 添加物品，数量为负时丢弃物品
	 * @param goods
	 * @param goodsCount
	 * @return
	 */
	public final boolean addGoods(Goods goods, int goodsCount) {
		// A negative count drops -goodsCount instead. Zero does nothing, and the result is always
		// true. Integer.MIN_VALUE negates to itself, so dropGoods would receive a negative count.
		if (goodsCount > 0) {
			props.addGoods(goods, goodsCount);
		} else if (goodsCount < 0) {
			this.dropGoods(goods, -goodsCount);
		}
		return true;
	}

	/**
	 * 丢弃物品
	 * @param goodsId
	 * @param goodsCount
	 */
	public final void dropGoods(int goodsId, int goodsCount) {
		Goods goods = (Goods) super.gamedataAddin.getGoodsDatas()[goodsId];
		props.dropGoods(goods, goodsCount);
	}

	/**
	 * 丢弃物品
	 * @param goods
	 * @param goodsCount
	 */
	public final void dropGoods(Goods goods, int goodsCount) {
		props.dropGoods(goods, goodsCount);
	}

	/**
	 * 使用物品
	 * @param actor
	 * @param goods
	 * @param count
	 * @return
	 */
	public final int useGoods(Actor actor, Goods goods, int count) {
		return props.useGoods(actor, goods, count);
	}

	/**
	 * 取得物品数量
	 * @return int
	 */
	public final int getGoodsCount() {
		return props.getGoodsCount();
	}

	/**
	 * 取得物品列表，注意该list不可操作，添加、移除物品请用add、 drop方法
	 * @return
	 */
	public List<Goods> getGoodsList() {
		return props.getGoodsList();
	}

	/**-------------------------- 道具UI操作实现 -----------------------------------*/

	/**
	 * 添加物品
	 * @param goods
	 * @param goodsCount
	 * @param listView
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @return boolean
	 */
	public boolean addGoods(Goods goods, int goodsCount,
			ListView listView, int x, int y) {
		return props.addGoods(goods, goodsCount, listView, x, y, 100, 100);
	}

	/**
	 * 添加物品
	 * @param goods
	 * @param goodsCount
	 * @param listView
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param w ui宽
	 * @param h ui高
	 * @return boolean
	 */
	public boolean addGoods(Goods goods, int goodsCount,
			ListView listView, int x, int y, int w, int h) {
		return props.addGoods(
				goods, goodsCount, listView, x, y, w, h);
	}

	/**
	 * 使用物品
	 * @param actor
	 * @param goods
	 * @param goodsCount
	 * @param listItem ListView的Item子项
	 * @param maxGoodsCount
	 * @return boolean
	 */
	public boolean useGoods(Actor actor, Goods goods, int goodsCount, ListItem listItem, short maxGoodsCount) {
		return props.useGoods(actor, goods, goodsCount, listItem, maxGoodsCount);
	}

	/**
	 * 丢弃物品
	 * @param goods
	 * @param count
	 * @param listItem
	 * @param uimapCount 
	 */
	public void dropGoods(Goods goods, int count, ListItem listItem, short uimapCount) {
		props.dropGoods(goods, count, listItem, uimapCount);
	}

	/**
	 * 显示物品列表
	 * @param listView
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param uimapCount 
	 */
	public void showGoodsUI(ListView listView, int x, int y, short uimapCount) {
		// MIN_VALUE..MAX_VALUE covers every goods ID, so no range filter applies. Overloads
		// without w and h pass 100 by 100.
		props.showGoodsUI(listView, x, y, 100, 100, uimapCount,
				Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * 显示全部物品列表
	 * @param listView
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param w ui宽
	 * @param h ui高
	 * @param uimapCount 
	 */
	public void showGoodsUI(ListView listView, int x, int y,
			int w, int h, short uimapCount) {
		props.showGoodsUI(listView, x, y, w, h, uimapCount,
				Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * 显示物品到列表
	 * @param listView
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param w ui宽
	 * @param h ui高
	 * @param uimapCount 
	 * @param startNo ID范围起始
	 * @param endNo ID范围结束
	 */
	public void showGoodsUI(ListView listView, int x, int y,
			int w, int h, short uimapCount, int startNo, int endNo) {
		props.showGoodsUI(listView, x, y, w, h, uimapCount, startNo, endNo);
	}

	/**
	 * 更新显示物品列表，不清空数据
	 * @param listView
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param uimapCount 
	 */
	public void refreshGoodsUI(ListView listView, int x, int y, short uimapCount) {
		props.refreshGoodsUI(listView, x, y, 100, 100, uimapCount,
				Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * 更新显示物品列表，不清空数据
	 * @param listView
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param w ui宽
	 * @param h ui高
	 * @param uimapCount 
	 */
	public void refreshGoodsUI(ListView listView, int x, int y, int w, int h,
			short uimapCount) {
		props.refreshGoodsUI(listView, x, y, w, h, uimapCount,
				Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * 更新显示物品列表，不清空数据
	 * @param listView
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param w ui宽
	 * @param h ui高
	 * @param uimapCount 
	 * @param startNo ID范围起始
	 * @param endNo ID范围结束
	 */
	public void refreshGoodsUI(ListView listView, int x, int y,
			int w, int h, short uimapCount, int startNo, int endNo) {
		props.refreshGoodsUI(listView, x, y, w, h, uimapCount, startNo, endNo);
	}

	/**
	 * 重置更新物品列表，清空数据并显示
	 * @param listView
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param uimapCount 
	 */
	public void resetGoodsUI(ListView listView, int x, int y, short uimapCount) {
		props.resetGoodsUI(listView, x, y, 100, 100, uimapCount, true,
				Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * 重置更新物品列表，清空数据并显示
	 * @param listView
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param w ui宽
	 * @param h ui高
	 * @param uimapCount 
	 */
	public void resetGoodsUI(ListView listView, int x,
			int y, int w, int h, short uimapCount) {
		props.resetGoodsUI(listView, x, y, w, h, uimapCount, true,
				Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * 重置更新物品列表，清空数据并显示
	 * @param listView
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param w ui宽
	 * @param h ui高
	 * @param uimapCount 
	 * @param updateUImap 
	 */
	public void resetGoodsUI(ListView listView, int x,
			int y, int w, int h, short uimapCount, boolean updateUImap) {
		props.resetGoodsUI(listView, x, y, w, h, uimapCount,
				updateUImap, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * 重置更新物品列表，清空数据并显示
	 * @param listView
	 * @param x 第一个装备/道具/装备栏的坐标X
	 * @param y 第一个装备/道具/装备栏的坐标Y
	 * @param w ui宽
	 * @param h ui高
	 * @param uimapCount 
	 * @param updateUImap 
	 * @param startNo ID范围起始
	 * @param endNo ID范围结束
	 */
	public void resetGoodsUI(ListView listView, int x,
			int y, int w, int h, short uimapCount, boolean updateUImap, int startNo, int endNo) {
		props.resetGoodsUI(listView, x, y, w, h, uimapCount,
				updateUImap, startNo, endNo);
	}

	/**-------------------------------------------------------------------*/

	/**
	 * 设置放置物品最多数量
	 * @param max
	 */
	public void setGoodsMaxSize(int max) {
		props.setGoodsMaxSize(max);
	}

	/**
	 * 获取放置道具最大容量
	 * @return
	 */
	public int getGoodsMaxSize() {
		return props.getGoodsMaxSize();
	}

	/**
	 * 设置最多放置装备数量
	 * @param max
	 */
	public void setEquipmentMaxSize(int max) {
		props.setEquipmentMaxSize(max);
	}

	/**
	 * 获取最多放置装备数量
	 * @return
	 */
	public int getEquipmentMaxSize() {
		return props.getEquipmentMaxSize();
	}

	/**
	 * 自动组装装备，从物品列表中自动匹配装备组成的条件，兑换成功后清除部件
	 * Item item待组合的子项，
	 * @return null:条件不足，不能兑换,
	 * 否则返回该子项的替换物品（装备、药品、部件）
	 */
	public Item autoComposition(Item itemData) {
		return props.autoComposition(itemData);
	}

	/**
	 * 装备分解，将装备分解成插槽 
	 * @param item
	 * @param count 分解数量
	 * @return 
	 */
	public PartsElement[] decompostition(Item item, int count) {
		return props.decompostition(this, item, count);
	}
	
	/** ------------------- else load or save ------------------------- */
	@Override
	public byte[][] getSaveInfo() {
		return null;
	}

	/**
	 * 显示属性相关的数字
	 */
	@Override
	public void addPropertyDigital(int property, int deltaV) {
		switch (property) {
		case PROPERTY_HP:
			// A zero HP change shows nothing. The digit is placed at X with Y+Z folded into one
			// short screen coordinate.
			if (deltaV < 0) { // 掉血
				addDigital(deltaV,
						super.gamedataAddin.getHeroDigital(GameDataAddin.HERO_MINUS_HP_DIGITAL).getAnimationID(),
						baseInfos[BASEINFO_X], (short) (baseInfos[BASEINFO_Y]
								+ baseInfos[BASEINFO_Z]),
								super.gamedataAddin.getHeroDigitalPath(GameDataAddin.HERO_MINUS_HP_DIGITAL),
								super.gamedataAddin.getHeroDigitalOffsetPoint(GameDataAddin.HERO_MINUS_HP_DIGITAL));
			} else if (deltaV > 0) { // 回血
				addDigital(deltaV, super.gamedataAddin.getHeroDigital(GameDataAddin.HERO_ADD_HP_DIGITAL).getAnimationID(),
						baseInfos[BASEINFO_X], (short) (baseInfos[BASEINFO_Y]
								+ baseInfos[BASEINFO_Z]),
								super.gamedataAddin.getHeroDigitalPath(GameDataAddin.HERO_ADD_HP_DIGITAL),
								super.gamedataAddin.getHeroDigitalOffsetPoint(GameDataAddin.HERO_ADD_HP_DIGITAL));
			}
			break;
		// MP and money show a digit for any delta, including zero or negative, and use the
		// overload without an explicit position.
		case PROPERTY_MP: // 恢复MP
			addDigital(deltaV, super.gamedataAddin.getHeroDigital(ADD_MP_DIGITAL).getAnimationID(),
					super.gamedataAddin.getHeroDigitalPath(ADD_MP_DIGITAL),
					super.gamedataAddin.getHeroDigitalOffsetPoint(ADD_MP_DIGITAL));
			break;
		case PROPERTY_MONEY: // 恢复MONEY
			addDigital(deltaV, super.gamedataAddin.getHeroDigital(ADD_MONEY_DIGITAL).getAnimationID(),
					super.gamedataAddin.getHeroDigitalPath(ADD_MONEY_DIGITAL),
					super.gamedataAddin.getHeroDigitalOffsetPoint(ADD_MONEY_DIGITAL));
			break;
		default:
			break;
		}
	}

	/**
	 * 获取攻击角色的伤害值
	 */
	@Override
	protected int getInjuriesValue(IAttackObject attackerActor ,int attackValue, int attackerAffect, byte attackType,
			boolean ignoreDefense, boolean inevitableCrit, boolean isArmorReduction, boolean percentagedamage, int levelGap) {
		int value = super.getInjuriesValue(attackerActor , attackValue, attackerAffect, attackType,
				ignoreDefense, inevitableCrit, isArmorReduction, percentagedamage, levelGap);
		// 显示被攻击数字
		if (value != 0) {
			// The crit digit is picked only from the inevitableCrit flag, not from the value super
			// computed. A zero result shows no digit.
			if (inevitableCrit) {
				addDigital(value,
						super.gamedataAddin.getHeroDigital(GameDataAddin.HERO_CRIT_DIGITAL).getAnimationID(),
						baseInfos[BASEINFO_X], (short) (baseInfos[BASEINFO_Y]
								+ baseInfos[BASEINFO_Z]),
						super.gamedataAddin.getHeroDigitalPath(GameDataAddin.HERO_CRIT_DIGITAL),
						super.gamedataAddin.getHeroDigitalOffsetPoint(GameDataAddin.HERO_CRIT_DIGITAL));
			} else {
				addDigital(value,
						super.gamedataAddin.getHeroDigital(GameDataAddin.HERO_MINUS_HP_DIGITAL).getAnimationID(),
						baseInfos[BASEINFO_X], (short) (baseInfos[BASEINFO_Y]
								+ baseInfos[BASEINFO_Z]),
						super.gamedataAddin.getHeroDigitalPath(GameDataAddin.HERO_MINUS_HP_DIGITAL),
						super.gamedataAddin.getHeroDigitalOffsetPoint(GameDataAddin.HERO_MINUS_HP_DIGITAL));
			}
		}
		return value;
	}

	@Override
	public Object clone() {
		return null;
	}

	@Override
	public void reset(Actor actor) {
	}
}
