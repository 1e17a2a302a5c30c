/*
 * Forwards the list's history (load-more) gesture to ApplyCheckListFragment.loadData, passing
 * false.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ListLoadHistoryListener implements CustomListview.HistoryListener {
    final ApplyCheckListFragment fragment;
    
    ListLoadHistoryListener(ApplyCheckListFragment fragment) {
    	this.fragment = fragment;
    }
	
	@Override
	public void onLoadHistory() {
		fragment.loadData(false);
	}
};
