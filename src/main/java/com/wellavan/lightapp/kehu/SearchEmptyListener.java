/*
 * Clear listener for the visit search box; clearing the text changes nothing in the activity and
 * runs no search.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.view.SearchView;

class SearchEmptyListener implements SearchView.OnClearListener {
	
	private final CMSearchingMultiModeForVisitActivity activity;
	
	SearchEmptyListener(CMSearchingMultiModeForVisitActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClear() {
    }
    
}
