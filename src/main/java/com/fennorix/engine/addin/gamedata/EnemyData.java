/*
 * Enemy definition read from a data stream: class type, skill ids, drop rate, drop money,
 * equipment and goods drop lists, a description text id and an optional health-bar reference. The
 * level parameters of its LevelUpParam base are read last.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.engine.core.JsGameEngine;

import java.io.DataInputStream;

public final class EnemyData extends LevelUpParam{
  
  private byte type;	        // 职业Type
  private short[] skillIDs;     // 技能id数组
  private byte dropRate;		// 掉落率
  private int dropMoney;	    // 掉落金钱
  private int descriptionId;	// 描述
  private short bloodRectangleId;
  private short[] dropEquipIDs;	// 掉落装备id数组
  private short[] dropGoodsIDs;	// 掉落物品id数组
  
  private GameDataAddin gamedataAddin;
  protected EnemyData(GameDataAddin gamedataAddin) {
    super(false);
    this.gamedataAddin = gamedataAddin;
  }
  
  /**
   * Fields must be read in exactly this order. Each id list is prefixed by a signed byte count, so
   * a list holds at most 127 ids. The health-bar id is stored one-based and decremented, so 0 in
   * the stream becomes -1, meaning none.
   */
  public IData readData(DataInputStream input) throws Exception {
    //1.职业
    this.type = input.readByte();

    byte count = input.readByte();
    this.skillIDs = new short[count];
    for (byte i = 0; i < count; ++i) {
      this.skillIDs[i] = input.readShort();
    }
    //2.掉落与描述
    this.dropRate = input.readByte();
    this.dropMoney = input.readInt();
    this.descriptionId = input.readInt();

    this.bloodRectangleId = input.readShort();
    this.bloodRectangleId--;
    
    //3.装备Poss
    count = input.readByte();
    this.dropEquipIDs = new short[count];
    for (int i = 0; i < count; ++i) {
      this.dropEquipIDs[i] = input.readShort();
    }

    // 4.物品Poss
    count = input.readByte();
    this.dropGoodsIDs = new short[count];
    for (int i = 0; i < count; ++i) {
      this.dropGoodsIDs[i] = input.readShort();
    }
    
    super.readData(input);
    
    return this;
  }

  public byte getType(){
    return this.type;
  }

  public short[] getSkillIDs() {
    return this.skillIDs;
  }
  
  public byte getDropRate(){
    return this.dropRate;    
  }
  
  public int getDropMoney(){
    return this.dropMoney;    
  }
  
  public String getDescription(){
    return JsGameEngine.getInstance().getText(this.descriptionId);
  }
  
  public short[] getDropEquipIDs() {
    return this.dropEquipIDs;
  }
  
  public short[] getDropGoodsIDs() {
    return this.dropGoodsIDs;
  }
  
  /**
   * Returns null for -1; otherwise it indexes the addin's loaded health-bar table, so the id must
   * fall within that table.
   */
  public BloodRectangle getBloodRectangle() {
    if(this.bloodRectangleId==-1)
      return null;
    return (BloodRectangle)gamedataAddin.getBloodRectangles()[this.bloodRectangleId];
  }
  
  public void dispose() {
    super.dispose();
    
    this.skillIDs = null;
    this.dropEquipIDs = null;
    this.dropGoodsIDs = null;
  }
}
