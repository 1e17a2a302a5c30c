/*
 * Orders LinkmanItem entries by their sortLetter: items marked "@" or "*" come first, "#" items
 * come last, and all others follow String.compareTo.
 */
package com.wellavan.base.db.offlinedata;

import com.wellavan.lightcrm.linkman.list.LinkmanItem;

import java.util.Comparator;

class LinkmanSortComparator implements Comparator<LinkmanItem> {
	final OfflineDataManager owner;

	LinkmanSortComparator(OfflineDataManager o) {
		this.owner = o;
	}

	@Override
	public int compare(LinkmanItem object1, LinkmanItem object2) {
		// "@" and "*" sort first and "#" sorts last; two items in the same marker group
		// compare as plain strings.
		int group1 = markerGroup(object1.sortLetter);
		if (group1 != 0 && group1 == markerGroup(object2.sortLetter)) {
			return object1.sortLetter.compareTo(object2.sortLetter);
		}
		// Cross-group cases: "@" against "#" gives -1 here, and "#" against "A" gives 1 in the
		// next branch. Non-marker letters must be non-null, since compareTo is called on them.
		if ("@".equals(object1.sortLetter) || "*".equals(object1.sortLetter)
				|| "#".equals(object2.sortLetter)) {
			return -1;
		} else if ("#".equals(object1.sortLetter) || "@".equals(object2.sortLetter)
				|| "*".equals(object2.sortLetter)) {
			return 1;
		} else {
			return object1.sortLetter.compareTo(object2.sortLetter);
		}
	}

	private static int markerGroup(String letter) {
		if ("@".equals(letter) || "*".equals(letter)) {
			return -1;
		}
		return "#".equals(letter) ? 1 : 0;
	}

}
