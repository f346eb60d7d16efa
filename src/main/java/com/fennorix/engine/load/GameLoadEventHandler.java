/*
 * Callback contract for a game load: progress as an integer percent, completion with an id and the
 * loaded Actor, or failure, and implementors must also provide dispose.
 */
package com.fennorix.engine.load;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.scene.actor.Actor;

public abstract class GameLoadEventHandler implements IDisposable
{
	public abstract void loadProgress(int percent);
	public abstract void loadComplete(int completedID, Actor loadActor);
	public abstract void loadFailed();
}
