/*
 * Callback the script addin fires each time a conduct run is prepared.
 */
package com.fennorix.engine.addin.script;

public interface ScriptEventHandler {

	void doScriptEvent();
}
