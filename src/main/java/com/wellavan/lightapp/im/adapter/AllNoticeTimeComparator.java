/*
 * Orders notice messages by their time field so that NoticeAdapter can sort its list oldest first,
 * parsing each time with the adapter's shared full date format.
 */
package com.wellavan.lightapp.im.adapter;

import com.wellavan.base.db.imnotice.NoticeMessage;

import java.util.Comparator;
import java.util.Date;

class AllNoticeTimeComparator implements Comparator{
    /**
     * Supplies the date format used for parsing; the comparator holds no other state.
     */
    final NoticeAdapter adapter;

    AllNoticeTimeComparator(NoticeAdapter noticeadapter)
    {
        adapter = noticeadapter;
    }

    /**
     * Returns -1 when the first is earlier, 0 for equal times and 1 otherwise; an
     * unparsable time sorts before any parsable one.
     */
    public int compareNoticeTimes(NoticeMessage noticemessage, NoticeMessage noticemessage1)
    {
        Date date = parseTime(noticemessage);
        Date date1 = parseTime(noticemessage1);
        if(date == null || date1 == null)
            return date == null ? (date1 == null ? 0 : -1) : 1;
        return date.compareTo(date1);
    }

    /**
     * Returns null when the time is null or doesn't match the format, so such a notice counts as
     * unparsable.
     */
    private Date parseTime(NoticeMessage noticemessage)
    {
        try
        {
            return adapter.fullFormat.parse(noticemessage.getTime());
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public int compare(Object obj, Object obj1)
    {
        return compareNoticeTimes((NoticeMessage)obj, (NoticeMessage)obj1);
    }
}
