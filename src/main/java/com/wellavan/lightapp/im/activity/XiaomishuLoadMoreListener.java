package com.wellavan.lightapp.im.activity;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Pulling the list down loads the next older page above the rows already shown and keeps those
 * rows in view.
 */
class XiaomishuLoadMoreListener implements CustomListview.OnRefreshListener {
	final XiaomishuActivity activity;

	XiaomishuLoadMoreListener(XiaomishuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		int before = activity.messageList.size();
		activity.loadNextPage();
		activity.adapter.notifyDataSetChanged();
		int position = activity.messageList.size() - before + activity.listView.getHeaderViewsCount() - 1;
		activity.listView.setSelection(position <= 0 ? 0 : position);
	}
}
