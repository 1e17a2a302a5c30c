package com.wellavan.lightapp.im.activity;

import android.widget.AbsListView;

import com.welmerex.gaea.client.util.StringUtils;

/**
 * Hides the unread button once the first unread notice has scrolled into view.
 */
class WQ365ScrollListener implements AbsListView.OnScrollListener {
	final WQ365Activity activity;

	WQ365ScrollListener(WQ365Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (activity.unreadButton.getTag() == null) {
			return;
		}
		int unread = StringUtils.parseInt(String.valueOf(activity.unreadButton.getTag()), 0);
		int firstUnread = activity.noticeList.size() - unread + activity.listView.getHeaderViewsCount();
		if (firstVisibleItem <= firstUnread) {
			activity.hideUnreadButton();
		}
	}
}
