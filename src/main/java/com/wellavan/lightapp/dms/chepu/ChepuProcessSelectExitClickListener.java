/*
 * Handles the exit confirmation on the process selection screen. button1 saves the flow and then
 * finishes the activity with a slide animation. button2 only closes the dialog.
 */
package com.wellavan.lightapp.dms.chepu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ChepuProcessSelectExitClickListener implements
		ConfirmDialog.ConfirmDialogListener {

	final ChepuProcessSelectActivity activity;
	
	ChepuProcessSelectExitClickListener(
			ChepuProcessSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1: // 确定
			activity.saveFlow();
			activity.finish();
			// overridePendingTransition is called right after finish, which makes these slide
			// animations replace the default closing one.
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
			
		case R.id.button2: // 取消
			activity.dialog.dismiss();
			break;
			
		default:
			break;
		}
	}

}
