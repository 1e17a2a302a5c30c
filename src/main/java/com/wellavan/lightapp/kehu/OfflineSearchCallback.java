/*
 * Applies the filter popup's result. It re-enables the filter control, records search mode and the
 * new page, clears items, keeps or drops the request parameters, and reloads the first page.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import java.util.HashMap;

/**
 * 客户选择：执行搜索
 */
class OfflineSearchCallback implements DynamicCustomerFilterPopup.FilterListener {
	final OfflineCmSelectActivity activity;
	
	OfflineSearchCallback(OfflineCmSelectActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onCancel() {
        activity.filterLayout.setEnabled(true);
    }

    @Override
    public void onQueryChanged(boolean inSearchMode, HashMap<String, String> params,
            int newPage) {
    	activity.hasSearchResult = inSearchMode;
    	activity.page = newPage;
        
        activity.filterLayout.setEnabled(true);
        
        if (activity.items != null) {
        	activity.items.clear();
        }
        
        // In search mode the popup's params become requestParams; leaving search mode sets them to
        // null and hides the result banner. hasSearchResult, set above, lets OfflineResultHandler
        // show the keyword banner.
        if (inSearchMode) {
        	activity.adapter.setSortByLocation(activity.nearbyMode);
        	activity.requestParams = params;
        } else {
        	activity.adapter.setSortByLocation(activity.nearbyMode);
        	activity.requestParams = null;
            activity.resultLayout.setVisibility(View.GONE);
        }
        
        activity.reloadFirstPage();
    }

}
