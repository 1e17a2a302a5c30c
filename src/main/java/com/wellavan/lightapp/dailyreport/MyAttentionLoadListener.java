package com.wellavan.lightapp.dailyreport;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Reaching the end of the attention list asks for the next page (the handler has advanced it).
 */
class MyAttentionLoadListener implements CustomListview.HistoryListener {

	final MyAttentionListActivity activity;

	MyAttentionLoadListener(MyAttentionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.requestData();
	}
}
