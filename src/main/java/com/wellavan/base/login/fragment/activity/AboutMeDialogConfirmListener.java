/*
 * Confirm handler for the about screen's relation popup: each click asks the activity to call the
 * stored text, then dismisses the popup.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

class AboutMeDialogConfirmListener implements View.OnClickListener {

	final String text;
	final AboutMeActivity activity;

	AboutMeDialogConfirmListener(AboutMeActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		activity.callPhone(text);
		activity.relationPopup.dismiss();
	}
}
