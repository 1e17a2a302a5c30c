package com.wellavan.lightapp.dailyreport;

import android.webkit.JavascriptInterface;

/**
 * The page's bridge ("wqwebview"): the page closes the screen through it.
 */
class DetailH5Holder {

	final DetailH5Activity activity;

	DetailH5Holder(DetailH5Activity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void back() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.back();
			}
		});
	}
}
