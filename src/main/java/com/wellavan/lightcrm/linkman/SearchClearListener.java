/*
 * Receives the search view's clear event and does nothing with it, so clearing the field leaves
 * the current results shown.
 */
package com.wellavan.lightcrm.linkman;

import com.wellavan.lightapp.view.SearchView;

class SearchClearListener implements SearchView.OnClearListener {
	final CMLinkManSearchActivity activity;

	@Override
	public void onClear() {
	}

	SearchClearListener(CMLinkManSearchActivity cmlinkmansearchactivity) {
		activity = cmlinkmansearchactivity;
	}
}
