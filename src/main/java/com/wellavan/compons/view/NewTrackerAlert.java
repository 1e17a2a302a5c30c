/*
 * A confirm dialog that keeps all of ConfirmDialog's behaviour and only supplies the new-tracker
 * alert layout through getLayoutId.
 */
package com.wellavan.compons.view;

import android.content.Context;

import com.welmerex.wellavan.client.R;

public class NewTrackerAlert extends ConfirmDialog {
	public NewTrackerAlert(Context mContext, String title, String msg,
                           int type, ConfirmDialogListener cfp) {
		super(mContext, title, msg, type, cfp);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.alert_layout_new_tracker;
	}
}
