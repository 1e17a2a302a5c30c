/*
 * Pull-to-refresh listener for ClockInListFragment's record list; each pull calls the fragment's
 * loadAfter.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RecordPullRefreshListener implements CustomListview.OnRefreshListener {
	final ClockInListFragment fragment;

    RecordPullRefreshListener(ClockInListFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onRefresh() {
		fragment.loadAfter();
	}
	
}
