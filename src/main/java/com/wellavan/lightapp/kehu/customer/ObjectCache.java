/*
 * Keeps arbitrary objects under string keys in one shared HashMap, reached through a lazily
 * created instance. get returns null for an absent key, and put replaces an existing value.
 */
package com.wellavan.lightapp.kehu.customer;

import java.util.HashMap;
import java.util.Map;

public class ObjectCache {
	public static ObjectCache instance = null;

	public static ObjectCache getInstance() {
		if (instance == null) {
			instance = new ObjectCache();
		}
		return instance;
	}

	public Map<String, Object> entries = new HashMap<String, Object>();

	public Object get(String key) {
		return entries.get(key);
	}

	public void put(String key, Object object) {
		entries.put(key, object);
	}

	public void clear() {
		entries.clear();
	}
}
