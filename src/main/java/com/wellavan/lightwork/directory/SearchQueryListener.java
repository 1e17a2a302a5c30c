/*
 * Reruns the search screen's search with the whole current query text after every edit, including
 * when the text becomes empty.
 */
package com.wellavan.lightwork.directory;

import android.text.Editable;

import com.wellavan.lightapp.view.SearchView;

class SearchQueryListener implements SearchView.OnTextChangedListener {
	final DirectorSearchActivity activity;
	
	SearchQueryListener(DirectorSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable e) {
		activity.search(e.toString());
	}
}
