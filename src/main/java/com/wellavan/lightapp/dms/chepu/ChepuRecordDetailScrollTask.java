/*
 * A Runnable that, when run, scrolls the activity's scroll view fully to the bottom with
 * fullScroll(FOCUS_DOWN). That call also moves focus toward the bottom.
 */
package com.wellavan.lightapp.dms.chepu;

import android.widget.ScrollView;

class ChepuRecordDetailScrollTask implements Runnable {

	final ChepuRecordDetailActivity.ResultHandler handler;
	final ChepuRecordDetailActivity activity;
	
	ChepuRecordDetailScrollTask(ChepuRecordDetailActivity.ResultHandler handler,
			ChepuRecordDetailActivity activity) {
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

}
