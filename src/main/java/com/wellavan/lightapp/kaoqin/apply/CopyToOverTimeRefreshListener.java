/*
 * Forwards the list's pull-to-refresh gesture to the fragment's refresh, which replaces the items
 * with the newest page.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CopyToOverTimeRefreshListener implements CustomListview.OnRefreshListener {
    final CopyToOverTimeListFragment fragment;
    
    CopyToOverTimeRefreshListener(CopyToOverTimeListFragment fragment) {
    	this.fragment = fragment;
    }
    
	@Override
	public void onRefresh() {
		fragment.refresh();
	}
};
