/*
 * Runs a new product search on BuFenHuiKuShenQingSearchProductActivity with the full current text
 * each time the search box changes, including when it is emptied.
 */
package com.wellavan.lightapp.chexiao;

import android.text.Editable;

import com.wellavan.lightapp.view.SearchView;

class SearchTextListener implements SearchView.OnTextChangeListener {
	final BuFenHuiKuShenQingSearchProductActivity activity;

	SearchTextListener(final BuFenHuiKuShenQingSearchProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(Editable editable) {
		activity.search(editable.toString());
	}
}
