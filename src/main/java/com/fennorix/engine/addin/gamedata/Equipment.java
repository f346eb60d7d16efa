/*
 * Holds one equipment template read from the game data stream: base item fields, type, level
 * limit, score, a packed key and per-property level-up parameters. It also holds a template
 * EquipmentData computed at level 0. create clones live instances from that template, add
 * registers them, and remove or clear disposes them.
 */
package com.fennorix.engine.addin.gamedata;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public final class Equipment extends Item {

	// 装备的唯一识别码，可唯一对应无数的实例。
	private int indexFlag;
	private byte type;
	private short limitLevel;
	
	// 分数
	private int score;
	
	// [属性枚举ID][升级参数ID] 升级参数
	private float[][] params;
	
	// 装备数据
	private EquipmentData equipData;
	
	// 实例列表
	public List<EquipmentData> equipmentDatas;
	
	//=================================================================
	//
	//=================================================================
		
	protected Equipment(GameDataAddin owner) {
		super(owner);
		
		// Its 39 rows match the 39 property slots of EquipmentData, since levelUp reads params[i]
		// for every index of propertyDatas.
		params = new float[39][LevelUpParam.PARAM_LENGTH];
		
		// The template gets no property array here. EquipmentData.read skips property values while
		// the array is null, and levelUp with reLevel true in readData allocates it.
		equipData = new EquipmentData(this, false);
		equipmentDatas = new ArrayList<EquipmentData>();
	}
	
	@Override
	public IData readData(DataInputStream in) throws Exception {
		super.readData(in);
		
		type = in.readByte();
		limitLevel = in.readShort();
		score = in.readInt();
		indexFlag = createKey(type, getId(), 0);

		// Floats are read row by row, so the stream holds every parameter of property 0 before
		// those of property 1.
		for (int i = 0; i < params.length; i++) {
			for (int j = 0; j < params[i].length; j++) {
				params[i][j] = in.readFloat();
			}
		}		
		equipData.read(in);
		// Fills the template's properties with the level-0 values from the parameters just read.
		equipData.levelUp(0, params, true);
		return this;
	}
		
	// 获取升级参数列表
	public float[][] getParams() {
		return params;
	}
	
	//=====================================================================
	//
	//=====================================================================
	// 类型占第28位起，ID占第16位起，子ID占低位
	private static int createKey(int equipType, int equipID, int equipSubID) {
		// Example: type 2, ID 5 and sub ID 0 give 0x20050000. IDs below 4096 and sub IDs below
		// 65536 keep the fields from overlapping.
		return (equipType << 28) |
				   (equipID << 16) |
				   equipSubID;
	}
	public int combineKey(int indexFlagOfDocker) {
		// ORs the bits into the stored key, so each call adds to it and bits once set stay set.
		indexFlag |= indexFlagOfDocker;
		return indexFlag;
	}
	public int getKey() {
		return indexFlag;
	}
	
	public byte getType() { return type; }
	
	public short getLimitLevel() { return limitLevel; }
	
	public int getScore() { return score; }
	
	public int[] getPropertyDatas() {
		return equipData.getPropertyDatas(); 
	}
	
	//=====================================================================
	//
	//=====================================================================	
	public EquipmentData getEquipmentData() {
		return equipData;
	}
	
	public EquipmentData create() {
		// The clone gets its own copies of the template's custom and property arrays but is not
		// put into equipmentDatas; call add to track it.
		return equipData.clone(params);
	}
	
	public boolean add(EquipmentData data) {
		// Duplicates, judged by List.contains, are refused and reported as false.
		if (!equipmentDatas.contains(data)) {
			return equipmentDatas.add(data);
		}
		return false;
	}
	
	public void remove(EquipmentData data) {
		// The instance is disposed even when it was not in the list.
		equipmentDatas.remove(data);
		data.dispose();
	}
	
	public void clear() {
		for (EquipmentData d : equipmentDatas) {
			d.dispose();
		}
		equipmentDatas.clear();
	}
	
	//=================================================================
	//
	//=================================================================
	@Override
	public void dispose() {
		super.dispose();
		
		params = null;
		equipData.dispose();
		equipData = null;
		for (EquipmentData d : equipmentDatas) {
			d.dispose();
		}
		equipmentDatas.clear();
		equipmentDatas = null;
	}
}
