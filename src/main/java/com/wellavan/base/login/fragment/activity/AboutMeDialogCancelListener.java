/*
 * Click handler that only dismisses the relation popup held by the about screen; no call is placed
 * and nothing else changes.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

class AboutMeDialogCancelListener implements View.OnClickListener {

	final AboutMeActivity activity;

	AboutMeDialogCancelListener(AboutMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.relationPopup.dismiss();
	}
}
