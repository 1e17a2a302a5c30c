package com.wellavan.lightapp.im.activity;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Pulling the list down loads the next older page above the rows already shown and keeps those
 * rows in view.
 */
class WQ365LoadMoreListener implements CustomListview.OnRefreshListener {
	final WQ365Activity activity;

	WQ365LoadMoreListener(WQ365Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		int before = activity.noticeList.size();
		activity.loadNextPage();
		activity.messageAdapter.notifyDataSetChanged();
		int position = activity.noticeList.size() - before + activity.listView.getHeaderViewsCount() - 1;
		activity.listView.setSelection(position <= 0 ? 0 : position);
	}
}
