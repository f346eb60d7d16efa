/*
 * Describes a script engine: names, versions, extensions, MIME types and parameters, and how to
 * build method calls, output statements and programs in its language.
 */
package com.fennorix.framework.script;

public interface ScriptEngineInfo {
  public String getEngineName();
  public String getEngineVersion();
  public String[] getExtensions();
  public String[] getMimeTypes();
  public String[] getNames();

  public String getLanguageName();
  public String getLanguageVersion();

  public Object getParameter( String key );

  public String getMethodCallSyntax(String obj, String m, String[] args );
  public String getOutputStatement( String toDisplay );
  public String getProgram( String[] statements );
 }
