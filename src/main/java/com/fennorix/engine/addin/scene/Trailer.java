/*
 * Steps curIndex from 0 towards length, one per logic call. isOver reports when it reaches length,
 * and init restarts the count.
 */
package com.fennorix.engine.addin.scene;

import com.fennorix.engine.addin.scene.actor.Actor;

public class Trailer
{
  private Actor[] actors;
  private short[][] actionIDs;
  private short[][] frameIDs;
  private short[][] coordinates;
  private short length;
  private short curIndex;

  public void init()
  {
    this.curIndex = 0;
  }

  public void logic() {
    // Once length is reached, further calls leave curIndex unchanged.
    if (this.curIndex == this.length) {
      return;
    }

    for (int i = 0; i < this.actors.length; i++) {
    }

    this.curIndex = ((short)(this.curIndex + 1));
  }

  public boolean isOver() {
    return this.curIndex == this.length;
  }
}
