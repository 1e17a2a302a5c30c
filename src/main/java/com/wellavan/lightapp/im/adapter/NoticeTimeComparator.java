/*
 * Orders NoticeMessage objects by the time parsed from each seqNo, using the date format held by
 * the NoticeListAdapter it is given. NoticeListAdapter sorts its notice list with it, so earlier
 * times come first. Parse failures are printed and treated as a missing time rather than thrown.
 */
package com.wellavan.lightapp.im.adapter;

import com.wellavan.base.db.imnotice.NoticeMessage;

import java.util.Comparator;
import java.util.Date;

class NoticeTimeComparator implements Comparator {
	
	NoticeTimeComparator(NoticeListAdapter noticeListAdapter){
		this.adapter=noticeListAdapter;
	}
	final NoticeListAdapter adapter;
	public int compareByTime(NoticeMessage notice1, NoticeMessage notice2) {
		// Equal times return 0, and notices whose seqNo cannot be parsed sort first.
		Date date1 = parseTime(notice1);
		Date date2 = parseTime(notice2);
		if (date1 == null || date2 == null) {
			// With exactly one missing date this gives -1 or 1, and with both missing 0.
			return (date1 == null ? 0 : 1) - (date2 == null ? 0 : 1);
		}
		return date1.compareTo(date2);
	}

	/**
	 * Any exception while parsing, including an unparsable or missing seqNo, makes this return
	 * null.
	 */
	private Date parseTime(NoticeMessage notice) {
		try {
			return adapter.fullDateFormat.parse(notice.getSeqNo());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		NoticeMessage notice1 = (NoticeMessage) o1;
		NoticeMessage notice2 = (NoticeMessage) o2;
		return compareByTime(notice1, notice2);
	}
}
