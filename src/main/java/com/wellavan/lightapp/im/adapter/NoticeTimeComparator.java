package com.wellavan.lightapp.im.adapter;

import com.wellavan.base.db.imnotice.NoticeMessage;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders notices by seqNo parsed with the adapter's date format, earliest first.
 */
class NoticeTimeComparator implements Comparator {
	
	NoticeTimeComparator(NoticeListAdapter noticeListAdapter){
		this.adapter=noticeListAdapter;
	}
	final NoticeListAdapter adapter;
	public int compareByTime(NoticeMessage notice1, NoticeMessage notice2) {
		// Equal times return 1, never 0, and any parse failure returns -1.
		int result = -1;
		try {
			Date date1 = adapter.fullDateFormat.parse(notice1.getSeqNo());
			Date date2 = adapter.fullDateFormat.parse(notice2.getSeqNo());
			if (!date1.before(date2)) {
				result = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int compare(Object o1, Object o2) {
		NoticeMessage notice1 = (NoticeMessage) o1;
		NoticeMessage notice2 = (NoticeMessage) o2;
		return compareByTime(notice1, notice2);
	}
}
