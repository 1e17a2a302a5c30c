/*
 * Passes every query the search view reports straight to CXPeiSongSearchActivity.doSearch,
 * unchanged.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.view.SearchView;

class SearchQueryListener implements SearchView.OnQueryChangedListener {
	final CXPeiSongSearchActivity activity;
	
	SearchQueryListener(CXPeiSongSearchActivity activity) {	
		this.activity = activity;
	}

	@Override
	public void onQueryChanged(String query) {
		activity.doSearch(query);
	}
}
