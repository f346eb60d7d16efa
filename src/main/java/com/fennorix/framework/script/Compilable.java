/*
 * Compiles script text from a String or a Reader into a CompiledScript.
 */
package com.fennorix.framework.script;

import java.io.Reader;

public interface Compilable {
  public CompiledScript compile( String script ) throws ScriptException;
  public CompiledScript compile( Reader script ) throws ScriptException;
 }
