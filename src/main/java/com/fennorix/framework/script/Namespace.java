/*
 * A raw, untyped Map that redeclares put and putAll.
 */
package com.fennorix.framework.script;

import java.util.Map;

public interface Namespace extends Map {
    public Object put( final Object key, final Object value );
    public void   putAll( final Map m );
 }
