package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Pull-to-refresh loads the newest items and replaces the list.
 */
class CheckListRefreshListener2 implements CustomListview.OnRefreshListener {
    final ApplyCheckListFragment3 fragment;
    
    CheckListRefreshListener2(ApplyCheckListFragment3 fragment) {
    	this.fragment = fragment;
    }
    
	@Override
	public void onRefresh() {
		fragment.refresh();
	}
};
