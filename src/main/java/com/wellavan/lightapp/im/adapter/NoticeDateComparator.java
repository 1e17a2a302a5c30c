package com.wellavan.lightapp.im.adapter;

import com.wellavan.base.db.imnotice.NoticeMessage;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders notices by seqNo time, earliest first. Equal times compare as 0, and an unparsable or
 * null seqNo sorts before any parsable time.
 */
class NoticeDateComparator implements Comparator {
	final XiaomishuNoticeAdapter adapter;

	NoticeDateComparator(XiaomishuNoticeAdapter noticeListAdapter2) {
		this.adapter = noticeListAdapter2;
	}

	public int compareDates(NoticeMessage one, NoticeMessage two) {
		Date first = parseSeqNo(one);
		Date second = parseSeqNo(two);
		// Any parse failure or null seqNo is caught and ordered before any parsable time.
		if (first == null || second == null) {
			return first == null ? (second == null ? 0 : -1) : 1;
		}
		return first.compareTo(second);
	}

	private Date parseSeqNo(NoticeMessage message) {
		try {
			return adapter.dateTimeFormat.parse(message.getSeqNo());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public int compare(Object one, Object two) {
		return compareDates((NoticeMessage) one, (NoticeMessage) two);
	}
}
