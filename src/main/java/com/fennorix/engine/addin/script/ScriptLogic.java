/*
 * Base for per-actor script behavior: initialize attaches the logic to an actor, stores a
 * completion callback and sets the actor's in-script flag, and execute receives the actor to act
 * on. Dispose only drops the callback.
 */
package com.fennorix.engine.addin.script;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.scene.actor.Actor;

public abstract class ScriptLogic implements IDisposable {

  public short actorId;
  public Callback callback;
  
  public void initialize(Actor actor, Callback callback) {
    this.callback = callback;
    actor.setScriptLogic(this);
    // enables the actor's script logic
    actor.setFlag(Actor.FLAG_IN_SCRIPT);
  }
  
  public abstract void execute(Actor actor);
  
  public static interface Callback {
    void over();
  }

  @Override
  public void dispose() {
    callback = null;
  }
}
