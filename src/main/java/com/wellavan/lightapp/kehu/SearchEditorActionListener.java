/*
 * Starts a fresh credit search when the keyboard's search or unspecified action fires.
 */
package com.wellavan.lightapp.kehu;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final CMCreditCheckViewActivity activity;

	SearchEditorActionListener(CMCreditCheckViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (EditorInfo.IME_ACTION_SEARCH == actionId
				|| EditorInfo.IME_ACTION_UNSPECIFIED == actionId) {
			// A null event comes from the soft keyboard's action button. Hardware keys search only
			// on key-down, so one press triggers one search.
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
				// currentPage is reset to 1 so that the new search starts from the first page.
				activity.currentPage = 1;

				activity.searchCredit();
			}

			// true is returned for these actions even on key-up, so the key-up is consumed without
			// a second search.
			return true;
		}

		return false;
	}
}
