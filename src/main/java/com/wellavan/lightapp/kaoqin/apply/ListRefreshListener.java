/*
 * Forwards the list view's pull-to-refresh to AskLeaveCheckListFragment.refreshList, the same
 * reload the handler runs after an approval.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ListRefreshListener implements CustomListview.OnRefreshListener {

	final AskLeaveCheckListFragment outer;

	 ListRefreshListener(AskLeaveCheckListFragment applychecklistfragment4) {
		super();
		outer = applychecklistfragment4;
	}
	
	@Override
	public void onRefresh() {
		outer.refreshList();
	}

}
