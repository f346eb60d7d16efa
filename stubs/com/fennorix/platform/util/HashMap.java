// Stand-in for the host platform (com.fennorix.platform): not part of the engine.
package com.fennorix.platform.util;

/**
 * int键的映射
 * @param <V> 值类型
 */
public final class HashMap<V> {
	private final java.util.HashMap<Integer, V> map = new java.util.HashMap<Integer, V>();

	public void put(int key, V value) {
		map.put(key, value);
	}

	/**
	 * @return 没有该键时为null
	 */
	public V get(int key) {
		return map.get(key);
	}

	public void clear() {
		map.clear();
	}
}
