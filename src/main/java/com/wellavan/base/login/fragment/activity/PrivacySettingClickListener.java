/*
 * Handles the privacy confirm dialog: button1 flips the location-upload flag and sends the new
 * value with the activity's handler, while button2 only closes the dialog.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.welmerex.xloc.broadcast.LocAlarmHelper;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.LoadingDialog;

class PrivacySettingClickListener implements ConfirmDialog.ConfirmDialogListener {

	final PrivacySettingActivity activity;

	PrivacySettingClickListener(PrivacySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View clk) {
		switch (clk.getId()) {
			case R.id.button1:
				// The loading dialog is configured and shown here.
				activity.loadingDialog = new LoadingDialog(activity.mContext);
				activity.loadingDialog.setMessage(activity.mContext.getString(R.string.cuslogin_set_location_task));
				activity.loadingDialog.setCancelable(false);
				// The non-cancelable loading dialog is shown before the upload starts and is not
				// closed here; the result is posted to activity.handler.
				activity.loadingDialog.show();
				//切换轨迹上传设置
				activity.privacyEnabled = !activity.privacyEnabled;
				if (activity.privacyEnabled) {
					LocAlarmHelper.uploadLocationSetting(true, activity.handler);
				} else {
					LocAlarmHelper.uploadLocationSetting(false, activity.handler);
				}
				activity.dialog.dismiss();
				break;
			case R.id.button2:
				activity.dialog.dismiss();
				break;
			default:
		}
	}
}
