/*
 * Click listener holding one link string fixed at construction; each click passes that string to
 * the about screen's call popup.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

class AboutMeLinkClickListener implements View.OnClickListener {

	final String url;
	final AboutMeActivity activity;

	AboutMeLinkClickListener(AboutMeActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View clk) {
		activity.showCallPopup(url);
	}
}
