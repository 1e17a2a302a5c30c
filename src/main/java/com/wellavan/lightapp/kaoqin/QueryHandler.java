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
		// msg.obj must be a ClockSettingsResponse.
		case 30:

			activity.dismissProgressDialog();
			ClockSettingsResponse response2 = (ClockSettingsResponse) msg.obj;
			String msg2 = TextUtils.isEmpty(response2.message) ? "" : response2.message;
			if (response2.isSuccess()) {

				// The code is compared ignoring case. Any other code shows the server message, or
				// a default load-failure text, with no retry action.
				if ("1".equalsIgnoreCase(response2.code)) {
					activity.noNetView.setVisibility(View.GONE);
					activity.onDataLoaded(response2);
				} else {
					activity.noNetView.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(msg2)) {
						msg2 = activity.mContext.getString(R.string.getdata_fail_2);
					}
					activity.noNetView.showStatusText(response2.resultCode, msg2, null);
				}
			} else {
				// A transport failure shows empty text plus a retry listener that reloads.
				activity.noNetView.setVisibility(View.VISIBLE);
				activity.noNetView.showStatusText(response2.resultCode, "", new TGangKaoQinRetryListener(this));
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
