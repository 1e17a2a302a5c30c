package com.wellavan.lightapp.im.adapter;

import com.wellavan.base.db.imnotice.NoticeMessage;

import java.util.Comparator;

/**
 * Orders notices by seqNo time, earliest first. It never returns 0: equal or later gives 1,
 * earlier or unparsable gives -1, so the result breaks the Comparator contract and the sort may
 * throw on some inputs.
 */
class NoticeDateComparator implements Comparator {
	final XiaomishuNoticeAdapter adapter;

	NoticeDateComparator(XiaomishuNoticeAdapter noticeListAdapter2) {
		this.adapter = noticeListAdapter2;
	}

	public int compareDates(NoticeMessage one, NoticeMessage two) {
		int onsw = -1;
		try {
			// Any parse failure or null seqNo is caught and reported as "less than".
			if (!adapter.dateTimeFormat.parse(one.getSeqNo()).before(adapter.dateTimeFormat.parse(two.getSeqNo()))) {
				onsw = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return onsw;
	}

	@Override
	public int compare(Object one, Object two) {
		return compareDates((NoticeMessage) one, (NoticeMessage) two);
	}
}
