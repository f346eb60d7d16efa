/*
 * One operation on a custom data entry, read in fixed order as a short id, a byte operation code,
 * an int value and a keep-value flag.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.framework.io.IInput;

import java.io.DataInputStream;

public class BuffUnifiedCustomData implements IInput {

  public short unifiedCustomDataId;
  public byte operate;
  public int value;
  public boolean keepValue;
  
  public void read(DataInputStream input) throws Exception {
    this.unifiedCustomDataId = input.readShort();
    this.operate = input.readByte();
    this.value =  input.readInt();
    this.keepValue = input.readBoolean();
  }

}
