/*
 * Load-history listener for ClockInListFragment's record list; each trigger calls the fragment's
 * loadBefore.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RecordLoadMoreListener implements CustomListview.HistoryListener {
	final ClockInListFragment fragment;

    RecordLoadMoreListener(ClockInListFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onLoadHistory() {
		fragment.loadBefore();
	}
	
}
