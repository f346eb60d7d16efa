/*
 * Holds an actor's display name and description as two int text ids read from a data stream; the
 * getters look the strings up in the engine's text table each time they are called.
 */
package com.fennorix.engine.addin.gamedata;

import com.fennorix.engine.core.JsGameEngine;

import java.io.DataInputStream;

public final class ActorDescription implements IData{

  private int nameId;		// 昵称TextID
  private int descriptionId;	// 描述
  
  protected ActorDescription(GameDataAddin gamedataAddin){
  }

  public IData readData(DataInputStream input) throws Exception {
    this.nameId = input.readInt();
    this.descriptionId = input.readInt();
    
    return this;
  }
  
  public String getName(){
    return JsGameEngine.getInstance().getText(nameId);
  }
  
  public String getDescription(){
    return JsGameEngine.getInstance().getText(descriptionId);
  }

  public void dispose() {
    
  }

}
