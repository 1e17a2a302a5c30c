/*
 * Key/value store over a HashMap; getInstance lazily creates one shared instance on its first
 * call, and its entries stay until clear is called.
 */
package com.wellavan.lightapp.kehu.loader;

import java.util.HashMap;
import java.util.Map;

public class ValueCache {
	public Map map;
	public static ValueCache instance;

	public ValueCache(){
		map = new HashMap();
	}

	public static ValueCache getInstance(){
		if(instance == null){
			instance = new ValueCache();
		}
		return instance;
	}

	public Object get(String key){
		return map.get(key);
	}

	public void put(String key , Object value){
		map.put(key, value);
	}

	public void clear(){
		map.clear();
	}
}
