/*
 * Loads the next page of ZhuangChePaiZhaoListActy records: pageNo goes up by one before
 * loadRecords reads it, for example from 2 to 3.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ZhuangChePaiZhaoLoadMoreListener implements CustomListview.HistoryListener {
	final ZhuangChePaiZhaoListActy activity;

	ZhuangChePaiZhaoLoadMoreListener(final ZhuangChePaiZhaoListActy activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.pageNo++;
		activity.loadRecords();
	}
}
