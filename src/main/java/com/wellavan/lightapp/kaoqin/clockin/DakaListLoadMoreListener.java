/*
 * Connects the list's load-history trigger to DakaListFragment.loadOlder, which requests records
 * older than the last one shown.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class DakaListLoadMoreListener implements CustomListview.HistoryListener {
	final DakaListFragment fragment;

    DakaListLoadMoreListener(DakaListFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onLoadHistory() {
		fragment.loadOlder();
	}
	
}
