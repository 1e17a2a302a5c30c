/*
 * Watches the search box text and, each time it becomes empty, asks the search activity to refresh
 * the history's visibility; non-empty edits are ignored.
 */
package com.wellavan.lightapp.syorder.product;

import android.text.Editable;
import android.text.TextUtils;

import com.wellavan.lightapp.view.SearchView;

class SearchTextWatcher implements SearchView.OnTextChangeListener {
	final SyProductSearchActivityNew activity;

	SearchTextWatcher(SyProductSearchActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s)) {
			activity.updateHistoryVisibility();
		}
	}

}
