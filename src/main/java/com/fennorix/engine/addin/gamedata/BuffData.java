/*
 * Buff definition that adds to the icon data a name, a sort order, flag bits and a maximum
 * duration. It also holds per-property level values and two lists of custom-data operations, one
 * for when the buff is added and one for when it is removed. Property queries are delegated to the
 * LevelUpParam built in the constructor.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.engine.core.JsGameEngine;
import com.fennorix.engine.util.GameUtils;

import java.io.DataInputStream;

public class BuffData extends Icon {
  private int nameId;
  private int orderId;
  private int timeMax;
  private short boolFlag;
  private LevelUpParam param;
  private BuffUnifiedCustomData[] buffAdd_UnifiedCustomDatas;
  private BuffUnifiedCustomData[] buffRemove_UnifiedCustomDatas;
  
  /**
   * Bit 0x1 of boolFlag marks the buff as overriding and bit 0x2 as accumulating time; both are
   * tested with GameUtils.checkFlag.
   */
  private static final int FLAG_OVERRIDE = 0x1;
  private static final int FLAG_TIME_ACCUMULATE = 0x2;
  
  protected BuffData(GameDataAddin gamedataAddin) {
    super(gamedataAddin);
    this.param = new LevelUpParam(true);
  }
  
  public int getOrderId() {
    return orderId;
  }

  public int getTimeMax() {
    return this.timeMax;
  }
  
  public BuffUnifiedCustomData[] getBuffAdd_UnifiedCustomDatas() {
    return buffAdd_UnifiedCustomDatas;
  }

  public BuffUnifiedCustomData[] getBuffRemove_UnifiedCustomDatas() {
    return buffRemove_UnifiedCustomDatas;
  }

  public boolean isOverride(){
    return GameUtils.checkFlag(this.boolFlag, BuffData.FLAG_OVERRIDE);
  }
  
  public boolean isTimeAccumulate(){
    return GameUtils.checkFlag(this.boolFlag, BuffData.FLAG_TIME_ACCUMULATE);
  }
  
  public String getName() {
    return JsGameEngine.getInstance().getText(this.nameId);
  }

  public int getMinValue(int propertyIndex) {
    return this.param.getMinValue(propertyIndex);
  }
  
  public int getMaxValue(int propertyIndex) {
    return this.param.getMaxValue(propertyIndex);
  }
  
  public int getProperty(int state, int propertyIndex) {
    return this.param.getProperty(state, propertyIndex);
  }
  
  public boolean isValue2Percent(int propertyIndex) {
    return this.param.isValue2Percent(propertyIndex);
  }
  
  /**
   * Reads the icon fields first and then this class's fields, so the stream order must match. Each
   * list is prefixed by a short count. A count of zero or less reads no entries and leaves that
   * array null, so callers of the list getters must handle null.
   */
  public IData readData(DataInputStream input) throws Exception {
    super.readData(input);
    this.nameId = input.readInt();
    this.orderId = input.readInt();
    this.boolFlag = input.readShort();
    this.timeMax = input.readInt();
    this.param.readData(input);

    short count = input.readShort();
    if (count > 0) {
      this.buffAdd_UnifiedCustomDatas = new BuffUnifiedCustomData[count];
      for (int i = 0; i < count; ++i) {
        this.buffAdd_UnifiedCustomDatas[i] = new BuffUnifiedCustomData();
        this.buffAdd_UnifiedCustomDatas[i].read(input);
      }
    }
    
    count = input.readShort();
    if (count > 0) {
      this.buffRemove_UnifiedCustomDatas = new BuffUnifiedCustomData[count];
      for (int i = 0; i < count; ++i) {
        this.buffRemove_UnifiedCustomDatas[i] = new BuffUnifiedCustomData();
        this.buffRemove_UnifiedCustomDatas[i].read(input);
      }
    }
    return this;
  }

  /**
   * Releases the level parameters and both operation lists.
   */
  public void dispose() {
    this.param.dispose();
    this.param = null;
    this.buffAdd_UnifiedCustomDatas = null;
    this.buffRemove_UnifiedCustomDatas = null;
  }

}
