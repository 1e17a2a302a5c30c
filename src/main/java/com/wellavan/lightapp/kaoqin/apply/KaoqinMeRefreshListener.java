/*
 * Forwards the delete-list's pull-to-refresh gesture to KaoqinMeFragment.refreshFromStart.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.CustomForDeteleListview;

class KaoqinMeRefreshListener implements CustomForDeteleListview.OnRefreshListener {
    final KaoqinMeFragment fragment;
    
    KaoqinMeRefreshListener(KaoqinMeFragment fragment) {
    	this.fragment = fragment;
    }
	
	@Override
	public void onRefresh() {
		fragment.refreshFromStart();
	}
};
