/*
 * Holds only an animation id, read as a one-based short and stored minus one, so a stored 0
 * becomes -1, meaning no animation.
 */
package com.fennorix.engine.addin.gamedata;

import java.io.DataInputStream;

public class Digital implements IData {
  private short animationID;

  public Digital(GameDataAddin gamedataAddin) {

  }
  
  public IData readData(DataInputStream input) throws Exception {
    this.animationID  = input.readShort();
    this.animationID--;
    return this;
  }

  public short getAnimationID(){
    return this.animationID;
  }
  
  public void dispose() {
    
  }
}
