/*
 * Handles the tip dialog's buttons: only button3 acts, by dismissing the dialog and then finishing
 * the activity, and other ids are ignored.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class OfflineDialogClickListener implements ConfirmDialog.ConfirmDialogListener {
	final OfflineCmSelectActivity activity;
	
	OfflineDialogClickListener(OfflineCmSelectActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button3:
                // The dialog is dismissed before finish so that it does not outlive its activity.
                activity.tipDialog.dismiss();
                activity.finish();
                break;
            default:
                break;
        }
    }

}
