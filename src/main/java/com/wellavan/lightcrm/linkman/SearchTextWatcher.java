/*
 * Runs a search on each text change that leaves non-empty text; clearing the field skips the
 * search, so the previous keyword and results stay in place.
 */
package com.wellavan.lightcrm.linkman;

import android.text.Editable;

import com.wellavan.lightapp.view.SearchView;

class SearchTextWatcher implements SearchView.OnTextChangedListener {
	final CMLinkManSearchActivity activity;

	@Override
	public void onTextChanged(Editable editable) {
		if (editable != null && editable.toString().length() > 0) {
			activity.keyword = editable.toString();
			activity.searchIfKeywordSet();
		}
	}

	SearchTextWatcher(CMLinkManSearchActivity cmlinkmansearchactivity) {
		activity = cmlinkmansearchactivity;
	}
}
