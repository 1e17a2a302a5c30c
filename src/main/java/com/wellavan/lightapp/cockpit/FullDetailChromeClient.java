/*
 * Forwards page-load progress to the full-detail activity and hides its loading indicator once the
 * page has fully loaded.
 */
package com.wellavan.lightapp.cockpit;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FullDetailChromeClient extends WebChromeClient {
	final CockpitFullDetailActivity activity;

	FullDetailChromeClient(CockpitFullDetailActivity activity) {
		this.activity = activity;
	}

	public void onProgressChanged(WebView view, int progress) {
		// The 0–100 progress is scaled by 100, so 42 becomes 4200.
		this.activity.setProgress(progress * 100);
		if (progress == 100)
			this.activity.hideLoading();
	}
}
