package com.wellavan.lightapp.kaoqin.clockin;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * The history trigger loads records older than the current bottom item.
 */
class LoadMoreListener2 implements CustomListview.HistoryListener {
	final DakaListFragment fragment;

    LoadMoreListener2(DakaListFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onLoadHistory() {
		fragment.loadOlder();
	}
	
}
