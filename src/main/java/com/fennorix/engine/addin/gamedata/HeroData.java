/*
 * A hero record holding a job ID, a start level and a maximum level, followed by the level-up data
 * that LevelUpParam reads.
 */
package com.fennorix.engine.addin.gamedata;

import java.io.DataInputStream;

public final class HeroData extends LevelUpParam {

	// 角色的职业ID
	private byte jobID;
	// 角色起始等级
	private short startLevel;
	// 最大可升等级
	private short maxLevel;
	
	//=================================================================
	//
	//=================================================================	
		
	// 供表类调用，其它地方不能调用该构造方法。
	protected HeroData(GameDataAddin addin) { 
		// LevelUpParam
		super(false);
	}
	
	// 供表类调用，其它地方不能调用该方法。
	@Override
	public IData readData(DataInputStream in) throws Exception {
		
		// These three fields come before the LevelUpParam data in the stream, the reverse of
		// Equipment and Goods, which read their base fields first.
		jobID = in.readByte();
		startLevel = in.readShort();
		maxLevel = in.readShort();		
		
		// LevelUpParam
		super.readData(in);

		return this;
	}
	
	
	public byte getJobID() { return jobID; }
	
	public short getStartLevel() { return startLevel; }
	
	public short getMaxLevel() { return maxLevel; }
	
	//=================================================================
	//
	//=================================================================
	@Override
	public void dispose() {
		super.dispose();
	}
}
