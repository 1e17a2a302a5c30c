package com.wellavan.lightapp.kehu.share.data;

import java.util.Comparator;

/**
 * Orders the employees of the share list by the first letter of their pinyin, those without a
 * letter ("#") last; then by pinyin and name.
 */
public class CustomerComparator implements Comparator<Object> {

	@Override
	public int compare(Object lhs, Object rhs) {
		Employee a = (Employee) lhs;
		Employee b = (Employee) rhs;
		String la = CustomerAdapter.letterOf(a);
		String lb = CustomerAdapter.letterOf(b);
		if (!la.equals(lb)) {
			if ("#".equals(la)) {
				return 1;
			}
			if ("#".equals(lb)) {
				return -1;
			}
			return la.compareTo(lb);
		}
		int byPinyin = text(a.pinyin).compareToIgnoreCase(text(b.pinyin));
		return byPinyin != 0 ? byPinyin : text(a.name).compareTo(text(b.name));
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
