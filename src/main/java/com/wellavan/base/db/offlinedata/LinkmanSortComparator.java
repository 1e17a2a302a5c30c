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
		// "@" and "*" sort first and "#" sorts last; object1's markers are checked before
		// object2's, so two items that both carry a marker still get a fixed result.
		if ("@".equals(object1.sortLetter) || "*".equals(object1.sortLetter)
				|| "#".equals(object2.sortLetter)) {
			return -1;
		} else if ("#".equals(object1.sortLetter) || "@".equals(object2.sortLetter)
				|| "*".equals(object2.sortLetter)) {
			return 1;
		} else {
			// Letters other than the markers compare as plain strings; a null sortLetter on
			// object1 throws here.
			return object1.sortLetter.compareTo(object2.sortLetter);
		}
	}

}
