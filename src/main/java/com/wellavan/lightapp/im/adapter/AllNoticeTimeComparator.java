package com.wellavan.lightapp.im.adapter;

import com.wellavan.base.db.imnotice.NoticeMessage;

import java.util.Comparator;

/**
 * Orders notices by time, oldest first.
 */
class AllNoticeTimeComparator implements Comparator{
    final NoticeAdapter adapter;

    AllNoticeTimeComparator(NoticeAdapter noticeadapter)
    {
        adapter = noticeadapter;
    }

    /**
     * Returns -1 when the first is earlier and 1 otherwise, never 0, even for equal times; an
     * unparsable time also gives -1.
     */
    public int compareNoticeTimes(NoticeMessage noticemessage, NoticeMessage noticemessage1)
    {
        int i = -1;
        try
        {
            if(!adapter.fullFormat.parse(noticemessage.getTime()).before(adapter.fullFormat.parse(noticemessage1.getTime())))
                i = 1;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return i;
    }

    public int compare(Object obj, Object obj1)
    {
        return compareNoticeTimes((NoticeMessage)obj, (NoticeMessage)obj1);
    }
}
