/*
 * Pull-to-refresh on the relation list only resets the refresh time label and loads no data.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RelationListRefreshListener implements CustomListview.OnRefreshListener {

	final RelationListActivity activity;

	RelationListRefreshListener(RelationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.listView.setRefreshTime("");
	}
}
