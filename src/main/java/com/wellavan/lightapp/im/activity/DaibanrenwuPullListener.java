/*
 * Handles load-more at the bottom of the task list by asking for notices after the last loaded
 * one.
 */
package com.wellavan.lightapp.im.activity;

import com.wellavan.base.db.imnotice.NoticeMessage;
import com.wellavan.lightapp.dailyreport.view.CustomListview;

class DaibanrenwuPullListener implements CustomListview.HistoryListener {
    
    final DaibanrenwuActivity activity;
    
    DaibanrenwuPullListener(DaibanrenwuActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {

        // With nothing loaded there is no sequence number to page from, so the footer is simply
        // hidden.
        if (activity.notices.size() == 0) {
            activity.listView.hideFooter();
        } else {
            // Cleared before loading so the activity can tell this load apart from a refresh.
            activity.isRefresh = false;
            NoticeMessage notice = activity.notices.get(activity.notices.size() - 1);
            activity.loadNotices(notice.getSeqNo());
        }
    }
}
