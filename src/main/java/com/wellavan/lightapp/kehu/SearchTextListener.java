/*
 * Passes each submitted query from the visit search box straight to the activity's search.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.view.SearchView;

class SearchTextListener implements SearchView.OnSearchListener {
	
	private final CMSearchingMultiModeForVisitActivity activity;
	
	SearchTextListener(CMSearchingMultiModeForVisitActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onSearch(String query) {
    	activity.search(query);
    }
    
}
