/*
 * Calls script functions by name, or methods on a script object thiz, passing varargs. It also
 * returns script-backed implementations of a Java interface and can be disposed.
 */
package com.fennorix.framework.script;

import com.fennorix.CIL.system.IDisposable;

public interface Invocable  extends IDisposable {
  public Object invokeMethod     ( Object thiz, String name, Object... args ) throws ScriptException, NoSuchMethodException;
  public Object invokeFunction   ( String name, Object... args )              throws ScriptException, NoSuchMethodException;
  public <T> T   getInterface    ( Class<T> clazz );
  public <T> T   getInterface    ( Object thiz, Class<T> clazz );
 }
