/*
 * Orders map entries holding product lists by their String key, as used to sort batch groups keyed
 * by production date. Each argument is cast to Map.Entry<String, List<ProductInfo>>.
 */
package com.wellavan.lightapp.store.adapter;

import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

class KeyComparator implements Comparator<Object> {

	final StoreDetailStockAdapter adapter;

	KeyComparator(StoreDetailStockAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareKeys((Map.Entry<String, List<ProductInfo>>) o1, (Map.Entry<String, List<ProductInfo>>) o2);
	}

	public int compareKeys(Map.Entry<String, List<ProductInfo>> obj1, Map.Entry<String, List<ProductInfo>> obj2) {
		String str1 = obj1.getKey();
		String str2 = obj2.getKey();
		// String.compareTo compares character by character, so for example "10" sorts before "9".
		return str1.compareTo(str2);
	}

}
