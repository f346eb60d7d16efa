/*
 * Builds the engine's add-ins and attaches a given set of them; the factory itself is disposable.
 */
package com.fennorix.engine.addin;

import com.fennorix.CIL.system.IDisposable;

public interface IAddinFactory extends IDisposable {
	Addin[] createAddins();
	void attachAddin(Addin[] addins);
}
