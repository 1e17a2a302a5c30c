/*
 * Passes the edited text, through toString(), to doSearch on every change, so the results follow
 * each keystroke.
 */
package com.wellavan.lightapp.chexiao;

import android.text.Editable;

import com.wellavan.lightapp.view.SearchView;

class SearchTextChangedListener implements SearchView.OnTextChangedListener {
	final CXPeiSongSearchActivity activity;
	
	SearchTextChangedListener(CXPeiSongSearchActivity activity) {	
		this.activity = activity;
	}

	@Override
	public void onTextChanged(Editable s) {
		activity.doSearch(s.toString());
	}
	
}
