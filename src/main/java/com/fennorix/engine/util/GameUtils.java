package com.fennorix.engine.util;

import com.fennorix.engine.addin.gamedata.GameDataAddin;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.scene.actor.Hero;
import com.fennorix.engine.core.JsGameEngine;

/**
 * 游戏通用工具: 标志位, 数据运算(operate), 方向, 玩家名替换
 */
public final class GameUtils {
	/** 文本中玩家名字的占位符 */
	private static final String PLAYER_NAME = "[playerName]";

	private GameUtils() {
	}

	/**
	 * 检查标志位
	 * @return flags 中含有 flag 的任一位时为 true
	 */
	public static boolean checkFlag(int flags, int flag) {
		return (flags & flag) != 0;
	}

	/** 设置标志位 */
	public static short setFlag(short flags, int flag) {
		return (short) (flags | flag);
	}

	/** 清除标志位 */
	public static short clearFlag(short flags, int flag) {
		return (short) (flags & ~flag);
	}

	/**
	 * 数据运算(单值), 与 calc2 同一套操作码, 随机范围为 value..value
	 * @param operate 0:加 1:赋值 2:赋值随机 3:加随机 4:减 5:减随机
	 * @param current 当前值
	 * @param value 运算值
	 * @return 运算结果
	 */
	public static int calc(int operate, int current, int value) {
		return calc2(operate, current, value, value);
	}

	/**
	 * 数据运算
	 * @param operate 0:加value1 1:赋值value1 2:赋值随机(value1到value2) 3:加随机(value1到value2)
	 *                4:减value1 5:减随机(value1到value2); 其它值不改变
	 * @param current 当前值
	 * @return 运算结果
	 */
	public static int calc2(int operate, int current, int value1, int value2) {
		switch (operate) {
		case 0:
			return current + value1;
		case 1:
			return value1;
		case 2:
			return random(value1, value2);
		case 3:
			return current + random(value1, value2);
		case 4:
			return current - value1;
		case 5:
			return current - random(value1, value2);
		default:
			return current;
		}
	}

	/** value1 到 value2 (含) 的随机数 */
	private static int random(int value1, int value2) {
		return (int) (Math.random() * (value2 - (value1 - 1)) + value1);
	}

	/**
	 * 按 operate(同 calc) 修改数据
	 * @param actor 角色(数据类型 3 4 6 7 不使用, 可为 null)
	 * @param dataType 0:基本属性 1:属性 2:自定义属性 3:系统变量 4:任务 5:特殊数据 6:物品数量 7:装备 8:统一自定义属性
	 * @param dataId 数据ID
	 * @param value 运算值
	 * @param operate 操作码
	 */
	public static void setData(Actor actor, int dataType, int dataId, int value, int operate) {
		GameDataAddin gamedataAddin = JsGameEngine.getInstance().getGameDataAddin();
		switch (dataType) {
		case Actor.DATA_TYPE_SV:
			gamedataAddin.getSystemVariate(dataId).setValue(calc(operate, gamedataAddin.getSystemVariate(dataId).getValue(), value));
			return;
		case Actor.DATA_TYPE_TASK:
			gamedataAddin.getTask(dataId).setValue((short) calc(operate, gamedataAddin.getTask(dataId).getValue(), value));
			return;
		case Actor.DATA_TYPE_GOODS: {
			Hero hero = Scene.getCurHero();
			if (hero != null) {
				int count = gamedataAddin.getGoods(dataId).getCount();
				hero.addGoods(dataId, calc(operate, count, value) - count);
			}
			return;
		}
		case Actor.DATA_TYPE_EQUIPMENT: {
			Hero hero = Scene.getCurHero();
			if (hero != null) {
				hero.addEquipment(dataId, calc(operate, 0, value));
			}
			return;
		}
		}
		if (actor == null) {
			return;
		}
		switch (dataType) {
		case Actor.DATA_TYPE_BASEINFO:
			actor.setBaseInfo(dataId, (short) calc(operate, actor.getData(dataType, dataId), value));
			break;
		case Actor.DATA_TYPE_PROPERTY:
			actor.setProperty(dataId, calc(operate, actor.properties[dataId], value));
			break;
		case Actor.DATA_TYPE_CUSTOMDATA:
			actor.customDatas[dataId] = calc(operate, actor.customDatas[dataId], value);
			break;
		case Actor.DATA_TYPE_SPECIALDATA:
			actor.setSpecialData(dataId, calc(operate, actor.getSpecialData(dataId), value));
			break;
		case Actor.DATA_TYPE_UNIFIED_CUSTOMDATA:
			actor.unifiedCustomDatas[dataId] = calc(operate, actor.unifiedCustomDatas[dataId], value);
			break;
		}
	}

	/**
	 * 反方向
	 * @param dir 0:上 1:下 2:左 3:右
	 * @return 反方向, 其它值原样返回
	 */
	public static byte getOppositeDirection(byte dir) {
		return dir >= 0 && dir <= 3 ? (byte) (dir ^ 1) : dir;
	}

	/**
	 * 把文本中的玩家名占位符 "[playerName]" 替换为玩家名字
	 * @param text 文本(可为 null)
	 * @return 替换后的文本
	 */
	public static String replacePlayerName(String text) {
		if (text == null || text.indexOf(PLAYER_NAME) < 0) {
			return text;
		}
		String name = JsGameEngine.getInstance().getPlayerName();
		return text.replace(PLAYER_NAME, name == null ? "" : name);
	}
}
