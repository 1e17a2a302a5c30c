package com.wellavan.lightapp.dailyreport;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Pulling the attention list down loads it again from the first page.
 */
class MyAttentionRefreshListener implements CustomListview.OnRefreshListener {

	final MyAttentionListActivity activity;

	MyAttentionRefreshListener(MyAttentionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.page = 1;
		activity.attentionList.clear();
		activity.requestData();
	}
}
