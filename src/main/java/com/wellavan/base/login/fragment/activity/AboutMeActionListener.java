/*
 * Click listener that opens the about screen's service agreement on each click of its view.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

class AboutMeActionListener implements View.OnClickListener {

	final AboutMeActivity activity;

	AboutMeActionListener(AboutMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View clk) {
		activity.openServiceAgreement();
	}
}
