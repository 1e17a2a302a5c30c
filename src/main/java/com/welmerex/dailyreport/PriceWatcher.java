package com.welmerex.dailyreport;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The clear button shows while there is text; emptying the box clears the results.
 */
class PriceWatcher implements TextWatcher {

	final SearchDailyReportActivity activity;

	PriceWatcher(SearchDailyReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.clearView.setVisibility(View.VISIBLE);
		} else {
			activity.resetSearch();
		}
	}
}
