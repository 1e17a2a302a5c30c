/*
 * Single-button dialog listener: button3 closes the clear dialog, sets RESULT_OK on the settings
 * screen and finishes it.
 */
package com.wellavan.base.login.fragment.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class SystemSettingExitListener implements ConfirmDialog.ConfirmDialogListener {

	final SystemSettingActivity activity;
	final Context context;

	SystemSettingExitListener(SystemSettingActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(View clk) {
		switch (clk.getId()) {
			case R.id.button3:
				activity.clearDialog.dismiss();
				// The result is set before finish so it is delivered to the caller.
				activity.setResult(Activity.RESULT_OK);
				((SystemSettingActivity) context).finish();
				// context is cast back to SystemSettingActivity, so it must be that activity or
				// the cast throws ClassCastException.
				break;
			default:
		}
	}
}
