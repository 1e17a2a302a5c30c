/*
 * On submit, stores the text as the activity's keyword, runs the search if a keyword is set, then
 * hides the keyboard.
 */
package com.wellavan.lightcrm.linkman;

import com.wellavan.lightapp.view.SearchView;

class SearchSubmitListener implements SearchView.OnSubmitListener {
	final CMLinkManSearchActivity activity;

	@Override
	public void onSubmit(String s) {
		activity.keyword = s;
		activity.searchIfKeywordSet();
		activity.hideKeyboard();
	}

	SearchSubmitListener(CMLinkManSearchActivity cmlinkmansearchactivity) {
		activity = cmlinkmansearchactivity;
	}
}
