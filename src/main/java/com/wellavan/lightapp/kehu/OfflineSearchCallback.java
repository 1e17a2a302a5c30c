package com.wellavan.lightapp.kehu;

import android.view.View;

import java.util.HashMap;

/**
 * 客户选择：执行搜索
 */
class OfflineSearchCallback implements CustomerFilterPopup2.FilterListener {
	final OfflineCmSelectActivity activity;
	
	OfflineSearchCallback(OfflineCmSelectActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onCancel() {
        // Filter is re-enabled both on cancel and on apply, so the button never stays disabled
        // after the popup.
        activity.filterButton.setEnabled(true);
    }

    @Override
    public void onQueryChanged(boolean inSearchMode, HashMap<String, String> params,
            int newPage) {
    	// Any existing results are dropped before reloading, so the new query starts from newPage
    	// with an empty list.
    	activity.searchMode = inSearchMode;
    	activity.currentPage = newPage;
        
        activity.filterButton.setEnabled(true);
        
        if (activity.customerList != null) {
        	activity.customerList.clear();
        }
        
        if (inSearchMode) {
        	activity.adapter.setSortByLocation(activity.sortByLocation);
        	activity.filterParams = params;
        } else {
        	activity.adapter.setSortByLocation(activity.sortByLocation);
        	activity.filterParams = null;
            activity.countLayout.setVisibility(View.GONE);
        }
        
        activity.refreshList();
    }

}
