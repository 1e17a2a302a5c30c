package com.wellavan.lightapp.dailyreport;

import android.text.Editable;
import android.text.TextWatcher;

import com.wellavan.lightapp.dailyreport.cache.ReportCache;

/**
 * Follows the report text: the send button is enabled while there is text, and the text is kept
 * as the draft of this kind of report, so it is there again when the screen is opened next time.
 */
class NewDailyReportTextWatcher implements TextWatcher {

	final NewDailyReportActivity activity;

	NewDailyReportTextWatcher(NewDailyReportActivity activity) {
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
		activity.topBarRightText.setEnabled(s.length() > 0);
		if (!activity.draftDeleted) {
			ReportCache.getInstance(activity).saveDraftContent(activity.reportId, activity.defaultReportId, s.toString());
		}
	}
}
