package com.welmerex.dailyreport;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Pulling the results down searches again from the first page, with the query in use.
 */
class DetailHandler implements CustomListview.OnRefreshListener {

	final SearchDailyReportActivity activity;

	DetailHandler(SearchDailyReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		com.wellavan.lightapp.dailyreport.model.SearchCondition query = activity.isAdvanced ? activity.advancedQuery : activity.normalQuery;
		if (query != null) {
			query.requestType = "1";
			query.latestTime = "";
		}
		activity.search(query);
	}
}
