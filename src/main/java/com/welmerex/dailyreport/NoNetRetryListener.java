package com.welmerex.dailyreport;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Reaching the end of the results loads the next page, when there are results to go on from.
 */
class NoNetRetryListener implements CustomListview.HistoryListener {

	final SearchDailyReportActivity activity;

	NoNetRetryListener(SearchDailyReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		if (activity.reports.size() > 0) {
			activity.loadNextPage();
		} else {
			activity.listView.onHistoryComplete();
		}
	}
}
