/*
 * A Map with String keys that is also IDisposable; it redeclares put, putAll, containsKey, get and
 * remove.
 */
package com.fennorix.framework.script;

import com.fennorix.CIL.system.IDisposable;

import java.util.Map;

public interface Bindings extends Map<String,Object>, IDisposable {
  public Object put( final String fieldName, final Object value );
  public void   putAll( final Map<? extends String, ? extends Object> m );
  public boolean containsKey( final Object key );
  public Object get( final Object key );
  public Object remove( final Object key );
 }
