/*
 * Handles the clock-settings query result (message what 30), first dismissing the progress dialog.
 * A successful call with code "1" hides the no-network view and passes the response to
 * onDataLoaded. A successful call with another code shows the server message, or a generic
 * load-failure text if that is empty, with no retry action. A failed call shows the status with a
 * TGangKaoQinRetryListener that reloads the data.
 */
package com.wellavan.lightapp.kaoqin;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.attendance.ClockSettingsResponse;

class QueryHandler extends Handler {
	final NewTGangKaoQinActivity activity;

	QueryHandler(NewTGangKaoQinActivity newtgangkaoqinactivity) {
		activity = newtgangkaoqinactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 30:

			activity.dismissProgressDialog();
			ClockSettingsResponse response = (ClockSettingsResponse) msg.obj;
			String tip = TextUtils.isEmpty(response.message) ? "" : response.message;
			if (response.isSuccess()) {

				if ("1".equalsIgnoreCase(response.code)) {
					activity.noNetView.setVisibility(View.GONE);
					activity.onDataLoaded(response);
				} else {
					activity.noNetView.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(tip)) {
						tip = activity.mContext.getString(R.string.getdata_fail_2);
					}
					activity.noNetView.showStatusText(response.resultCode, tip, null);
				}
			} else {
				activity.noNetView.setVisibility(View.VISIBLE);
				activity.noNetView.showStatusText(response.resultCode, "", new TGangKaoQinRetryListener(this));
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
