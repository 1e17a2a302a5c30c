/*
 * Forwards the list view's history (load-more) request to AskLeaveCheckListFragment.loadMore,
 * which fetches the next page.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ListHistoryListener implements CustomListview.HistoryListener {

	final AskLeaveCheckListFragment outer;

	 ListHistoryListener(AskLeaveCheckListFragment applychecklistfragment4) {
		super();
		outer = applychecklistfragment4;
	}
	
	@Override
	public void onLoadHistory() {
		outer.loadMore();
	}

}
