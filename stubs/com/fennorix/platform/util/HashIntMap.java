// Stand-in for the host platform (com.fennorix.platform): not part of the engine.
package com.fennorix.platform.util;

/**
 * int到int的映射
 */
public final class HashIntMap {
	private final java.util.HashMap<Integer, Integer> map = new java.util.HashMap<Integer, Integer>();

	public void put(int key, int value) {
		map.put(key, value);
	}

	/**
	 * @return 没有该键时为-1
	 */
	public int get(int key) {
		return get(key, -1);
	}

	/**
	 * @return 没有该键时为defaultValue
	 */
	public int get(int key, int defaultValue) {
		Integer value = map.get(key);
		return value == null ? defaultValue : value;
	}

	public void remove(int key) {
		map.remove(key);
	}

	public void clear() {
		map.clear();
	}
}
