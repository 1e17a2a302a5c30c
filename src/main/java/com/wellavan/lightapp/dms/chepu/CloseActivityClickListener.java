/*
 * Handles the button on the activity's no-flow dialog. button3 dismisses noFlowDialog, then
 * finishes ChepuProcessSelectActivity with the slide-back transition; any other view id does
 * nothing.
 */
package com.wellavan.lightapp.dms.chepu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CloseActivityClickListener implements ConfirmDialog.ConfirmDialogListener {

	private final ChepuProcessSelectActivity activity;

	CloseActivityClickListener(ChepuProcessSelectActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.button3:
			activity.noFlowDialog.dismiss();
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		}
	}
}
