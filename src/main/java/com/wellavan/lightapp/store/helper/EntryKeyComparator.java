package com.wellavan.lightapp.store.helper;

import com.wellavan.base.db.jxccache.CartItem;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Orders map entries by their string key in ascending natural order.
 */
class EntryKeyComparator implements Comparator<Map.Entry<String, List<CartItem>>> {
	@Override
	public int compare(Map.Entry<String, List<CartItem>> obj1, Map.Entry<String, List<CartItem>> obj2) {
		return compareByKey(obj1, obj2);
	}

	//根据生产日期排序
	public int compareByKey(Map.Entry<String, List<CartItem>> obj1, Map.Entry<String, List<CartItem>> obj2) {
		// A null key throws NullPointerException in compareTo, so entries must have non-null
		// keys.
		String key1 = obj1.getKey();
		String key2 = obj2.getKey();
		return key1.compareTo(key2);
	}
}
