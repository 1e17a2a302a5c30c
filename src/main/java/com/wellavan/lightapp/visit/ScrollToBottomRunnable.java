package com.wellavan.lightapp.visit;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {
	final SeniorVisitRecordDetailActivity.ActivityHandler activityRef;
	final SeniorVisitRecordDetailActivity activity;
	ScrollToBottomRunnable(final SeniorVisitRecordDetailActivity.ActivityHandler activityRef,
			final SeniorVisitRecordDetailActivity activity) {
		this.activityRef = activityRef;
		this.activity = activity;
	}
	@Override
	public void run() {
		// Scrolls the detail page to its end.
		activity.scrollView
				.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
