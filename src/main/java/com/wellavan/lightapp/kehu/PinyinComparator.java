/*
 * Orders section letters, putting "@" and "*" first and "#" last, with other letters in string
 * order.
 */
package com.wellavan.lightapp.kehu;

import java.util.Comparator;

class PinyinComparator implements Comparator {
	final CMCreditProvinceActivity activity;

	PinyinComparator(CMCreditProvinceActivity activity) {
		super();
		this.activity = activity;
	}

	public int compareLetters(String old, String newLetter) {
		// If old is "@" or "*", or newLetter is "#", the result is -1. For example ("@","A") gives
		// -1.
		if (!"@".equals(old) && !"*".equals(old) && !"#".equals(newLetter)) {
			if (!"#".equals(old) && !"@".equals(newLetter) && !"*".equals(newLetter)) {
				return old.compareTo(newLetter);
			} else {
				// If old is "#", or newLetter is "@" or "*", the result is 1; for example
				// ("#","A") gives 1. Otherwise ("B","A") falls through to compareTo and is
				// positive.
				return 1;
			}
		} else {
			return -1;
		}
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return this.compareLetters((String) lhs, (String) rhs);
	}
}
