/*
 * Click handler that closes explainPopup only when it exists and is showing; otherwise the click
 * has no effect.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {

	final SeniorVisitProcessSelectActivity activity;

	PopupDismissListener(SeniorVisitProcessSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		if (activity.explainPopup != null && activity.explainPopup.isShowing())
			activity.explainPopup.dismiss();

	}
}
