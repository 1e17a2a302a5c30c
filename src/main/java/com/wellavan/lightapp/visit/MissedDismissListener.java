/*
 * Whenever the missed-visit dialog is dismissed, re-enables the activity's submit view so it can
 * be tapped again.
 */
package com.wellavan.lightapp.visit;

import android.content.DialogInterface;

class MissedDismissListener implements DialogInterface.OnDismissListener {

	private final SeniorVisitMissedActivity activity;
	
	MissedDismissListener(SeniorVisitMissedActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.submitView.setEnabled(true);
	}

}
