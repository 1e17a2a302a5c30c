package com.welmerex.dailyreport;

import com.wellavan.lightapp.dailyreport.view.OnChannelChangeListener;

/**
 * The comment box of the report screen: once a comment or a score is taken, the comments are
 * loaded again and the caller is told the report changed.
 */
class ReportCallback implements OnChannelChangeListener {

	final ReportWithCommentActivity activity;

	ReportCallback(ReportWithCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataChanged() {
		activity.commentSubmitted = true;
		activity.needRefresh = false;
		activity.loadData();
	}

	@Override
	public void onPositionChanged(int score) {
		if (activity.mainInfo != null && score > 0) {
			activity.mainInfo.score = String.valueOf(score);
		}
		onDataChanged();
	}
}
