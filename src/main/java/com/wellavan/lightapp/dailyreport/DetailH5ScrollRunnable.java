package com.wellavan.lightapp.dailyreport;

import android.os.Handler;
import android.view.View;

/**
 * After the comments were reloaded because of a new comment, the page scrolls to its end so the
 * new one is seen.
 */
class DetailH5ScrollRunnable implements Runnable {

	final Handler handler;
	final DetailH5Activity activity;

	DetailH5ScrollRunnable(Handler handler, DetailH5Activity activity) {
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView1.fullScroll(View.FOCUS_DOWN);
	}
}
