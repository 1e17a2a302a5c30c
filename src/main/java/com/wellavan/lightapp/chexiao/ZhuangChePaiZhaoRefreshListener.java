/*
 * Restarts the record list from page 1 on pull-to-refresh, so CarListResultHandler replaces the
 * rows instead of appending them.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ZhuangChePaiZhaoRefreshListener implements CustomListview.OnRefreshListener {
	final ZhuangChePaiZhaoListActy activity;

	ZhuangChePaiZhaoRefreshListener(final ZhuangChePaiZhaoListActy activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageNo = 1;
		activity.loadRecords();
	}
}
