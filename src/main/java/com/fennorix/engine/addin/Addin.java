/*
 * Engine add-in base: observable and observer at once, handed the engine in onLoad and required to
 * free its resources in dispose.
 */
package com.fennorix.engine.addin;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.CIL.util.Observable;
import com.fennorix.CIL.util.Observer;
import com.fennorix.engine.core.GameEngine;

public abstract class Addin extends Observable implements Observer, IDisposable {

	public abstract void onLoad(GameEngine engine);

	@Override
	public abstract void dispose();
}
