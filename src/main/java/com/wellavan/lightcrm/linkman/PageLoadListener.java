/*
 * When the list asks for older rows, advances the activity's page counter first and then loads
 * that page, so page 2 follows page 1.
 */
package com.wellavan.lightcrm.linkman;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class PageLoadListener implements CustomListview.HistoryListener {
	final CMLinkManSearchActivity activity;

	@Override
	public void onLoadHistory() {
		activity.currentPage++;
		activity.loadPage(activity.currentPage);
	}

	PageLoadListener(CMLinkManSearchActivity cmlinkmansearchactivity) {
		activity = cmlinkmansearchactivity;
	}
}
