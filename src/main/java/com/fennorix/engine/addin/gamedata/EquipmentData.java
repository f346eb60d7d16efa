/*
 * Per-instance equipment state: a level, a custom int array and, for dynamic instances, a property
 * array kept in step with the owner's level-up parameters. levelUp adds only the change in formula
 * value between the old and new level, so values read from a stream or set elsewhere are kept.
 * read and write serialize the level, the custom data and, when present, the properties.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.configuration.Configuration;
import com.fennorix.framework.io.IInput;
import com.fennorix.framework.io.IOutput;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class EquipmentData implements IDisposable, IInput, IOutput {

	private Equipment equip;
	private short level;	
	private int[] customDatas;
	private int[] propertyDatas;
	
	/**
	 * Only dynamic instances get a property array up front; the template has none until levelUp
	 * runs with reLevel true.
	 */
	public EquipmentData(Equipment equipment, boolean isDynamicData) {
		this.equip = equipment;		
		if (isDynamicData) {
			propertyDatas = new int[39];
		}		
	}
	
	public void levelUp(int level, float[][] params, boolean reLevel) {
		// The old level is saved before being overwritten because the delta needs both values.
		short lastLevel = this.level;
		this.level = (short)level;
		if (reLevel)
			propertyDatas = new int[39];
		// params needs at least as many rows as propertyDatas, and propertyDatas must already
		// exist when reLevel is false.
		for (int i = 0; i < propertyDatas.length; i++) {
			// 因为有些属性值对等级的变化无效，所以这里要判断一下
			float[] p = params[i];
			if (LevelUpParam.isParamsValid(p)) {
				int newValue = LevelUpParam.formula(level, p);
				// Example: going from level 2 to 5 with formula values 20 and 35 adds 15; with
				// reLevel the fresh array gets the full level-5 value, 35.
				int delta = reLevel ? 0 : LevelUpParam.formula(lastLevel, p);
				delta = newValue - delta;
				propertyDatas[i] += delta;
				// 第5个参数为属性上限
				if (propertyDatas[i] > p[LevelUpParam.PARAM_MAX])
					propertyDatas[i] = (int)p[LevelUpParam.PARAM_MAX];
			}
		}
	}
	
	public void setLevel(short level) {
		levelUp(level, equip.getParams(), false);		
	}
	
	public void addLevel(short deltaLevel) {
		// Example: level 3 plus 2 calls setLevel(5); the sum is cast back to short.
		setLevel( (short)(level + deltaLevel)  );		
	}
		
	public short getLevel() {
		return level;
	}
	
	public void setCustomData(int customDataID, int customData) {
		customDatas[customDataID] = customData;
	}
	
	public int getCustomData(int customDataID) {
		return customDatas[customDataID];
	}
	
	public int[] getPropertyDatas() {
		return propertyDatas;
	}
	
	public Equipment getEquipment() {
		return equip;
	}
	
	// <实现IInput和IOutput>
	@Override
	public void read(DataInputStream in) throws Exception {
		level = in.readShort();
		
		short count = in.readShort();
		customDatas = new int[count];
		for (int i = 0; i < count; i++) {
			customDatas[i] = in.readInt();
		}
			
		// Template instances read no property values.
		if (null != propertyDatas) {
			// When READ_GAME_ARCHIVE_VERSION is 1 or more, the stream carries a property count;
			// otherwise exactly 32 values are read. Either count must stay within the 39-slot
			// array.
			if (Configuration.READ_GAME_ARCHIVE_VERSION>=1) {
				count = in.readShort();
			} else {
				count = 32;
			}
			for (int i = 0; i < count; i++) {
				propertyDatas[i] = in.readInt();
			}
		}
	}
	
	@Override
	public void write(DataOutputStream out) throws Exception {
		out.writeShort(level);
			
		out.writeShort(customDatas.length);
		for (int i = 0; i < customDatas.length; i++) {
			out.writeInt(customDatas[i]);
		}
		
		if (null != propertyDatas) {
			// write always emits the count, so its output matches only the version 1 read format.
			out.writeShort(propertyDatas.length);
			for (int i = 0; i < propertyDatas.length; i++) {
				out.writeInt(propertyDatas[i]);
			}
		}
	}
	// </实现IInput和IOutput>
	
	//=====================================================================
	//
	//=====================================================================	
	public EquipmentData clone(float[][] params) {
		// The copy is dynamic, so its 39-slot array exists before arraycopy. The source array must
		// be non-null and no longer than that.
		EquipmentData result = new EquipmentData(equip, true);
		
		result.level = level;
		result.customDatas = new int[customDatas.length];
		System.arraycopy(customDatas, 0, result.customDatas, 0, customDatas.length);
		System.arraycopy(propertyDatas, 0, result.propertyDatas, 0, propertyDatas.length);
		
		return result;
	}
	
	//=====================================================================
	//
	//=====================================================================	
	@Override
	public void dispose() {
		customDatas = null;
		propertyDatas = null;
	}
}
