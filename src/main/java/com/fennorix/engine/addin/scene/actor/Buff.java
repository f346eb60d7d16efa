package com.fennorix.engine.addin.scene.actor;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.gamedata.BuffData;
import com.fennorix.engine.core.JsGameEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * buff模型
 */
public class Buff implements IDisposable {

	private static List<Buff> cache;

	/**
	 * 取得buff模型
	 * @param id buff類型id
	 */
	public static BuffData getBuffData(int id) {
		return (BuffData) JsGameEngine.getInstance().getGameDataAddin().getBuffDatas()[id];
	}

	/**
	 * 取得buff模型
	 * @param id buff類型id
	 * @param level buff等級
	 */
	public static Buff create(int id, short level) {
		if (cache == null)
			cache = new ArrayList<Buff>();
		Buff buff = null;
		for (int i = 0; i < cache.size(); i++) {
			Buff b = cache.get(i);
			if (b.isOvered())
				buff = b;
		}
		if (buff == null) {
			buff = new Buff();
			cache.add(buff);
		}
		buff.initialize(getBuffData(id), level);
		return buff;
	}

	public static void destory() {
		if (cache != null) {
			for (Buff buff : cache) {
				buff.dispose();
			}
			cache.clear();
			cache = null;
		}
	}

	// 類型資料
	private BuffData buffData;

	// 參數,根據等及計算出來的結果
	public int[] properties = new int[Actor.PROPERTY_LENGTH];

	// 實體參數
	public void initialize(BuffData buffData, short level) {
		this.buffData = buffData;
		for (int i = 0; i < Actor.PROPERTY_LENGTH; i++) {
			properties[i] = buffData.getProperty(i, level);
		}
	}

	// 持有buff的時間
	public int time;

	/**
	 * 啟動buff
	 * @param time buff時間
	 */
	public void start(int time) {
		if (buffData.isTimeAccumulate())
			this.time = Math.min(time, buffData.getTimeMax());
		else
			this.time = time;
	}

	/**
	 * buff已結束
	 */
	public boolean isOvered() {
		return time <= 0;
	}

	/**
	 * 取得buff模型資料
	 */
	public BuffData getBuffData() {
		return buffData;
	}

	@Override
	public void dispose() {
		buffData = null;
		properties = null;
	}
}
