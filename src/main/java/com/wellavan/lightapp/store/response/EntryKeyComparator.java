/*
 * Orders map entries by their string key; LastCartResponse uses it to sort groups of production
 * dates. Keys compare lexicographically, character by character.
 */
package com.wellavan.lightapp.store.response;

import com.wellavan.base.db.jxccache.CartItem;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

class EntryKeyComparator implements Comparator {

	public int compare(Map.Entry<String, List<CartItem>> entry1,
			Map.Entry<String, List<CartItem>> entry2) {
		return entry1.getKey().compareTo(entry2.getKey());
	}

	@Override
	public int compare(Object object1, Object object2) {
		// The raw Comparator interface passes Objects, so this cast throws ClassCastException if
		// elements of another type are sorted.
		return compare((Map.Entry<String, List<CartItem>>) object1,
				(Map.Entry<String, List<CartItem>>) object2);
	}
}
