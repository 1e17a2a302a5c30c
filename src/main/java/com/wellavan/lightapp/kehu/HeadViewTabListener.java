/*
 * Switches the customer-selection header between its two tabs by resetting paging, request
 * parameters and the search banner, then reloading the first page with the new state.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.wellavan.lightapp.kehu.view.CustomerSelectHeadView;

class HeadViewTabListener implements CustomerSelectHeadView.HeadTabListener {
	final OfflineCmSelectActivity activity;
	
	HeadViewTabListener(OfflineCmSelectActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onTabSelected(int index) {
        // Tab 1 selects trade type "3" and tab 2 selects trade type "2"; any other index changes
        // no type but still hides the banner and reloads.
        if (index == 1) {
        	activity.tradeType = "3";
        	activity.page = 1;
        	activity.requestParams = null;
            activity.headView.setSelectType(1);
        } else if (index == 2) {
        	activity.tradeType = "2";
        	activity.page = 1;
        	activity.requestParams = null;
            activity.headView.setSelectType(2);
        }
        
        activity.hasSearchResult = false;
        activity.resultLayout.setVisibility(View.GONE);
        activity.reloadFirstPage();
    }
}
