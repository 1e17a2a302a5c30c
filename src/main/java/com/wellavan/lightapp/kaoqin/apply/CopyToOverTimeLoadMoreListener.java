/*
 * Forwards the list's history (load-more) gesture to the fragment's loadMore, which requests older
 * rows before the last createTime.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CopyToOverTimeLoadMoreListener implements CustomListview.HistoryListener {
    final CopyToOverTimeListFragment fragment;
    
    CopyToOverTimeLoadMoreListener(CopyToOverTimeListFragment fragment) {
    	this.fragment = fragment;
    }
    
	@Override
	public void onLoadHistory() {
		fragment.loadMore();
	}
};
