/*
 * Adapts the generic Delegate call to the typed onLoad by unboxing params in the order handler,
 * Float, Float, Integer; fewer than four params or other types throw at the cast.
 */
package com.fennorix.engine.load;

import com.fennorix.framework.system.Delegate;

public abstract class GameLoadProgressEventHandler implements Delegate
{
	public abstract void onLoad(GameLoadEventHandler loadHandler, float percentEndPoint, float percentPerItem, int loadedCount);

	@Override
	public void delegate(Object... params)
	{
		onLoad((GameLoadEventHandler)params[0], (Float)params[1], (Float)params[2], (Integer)params[3]);
	}
}
