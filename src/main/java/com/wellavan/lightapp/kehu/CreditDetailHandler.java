/*
 * Applies the credit-info response (what 14) to CMCreditDetailActivity.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.response.CreditInfoResponse;
import com.wellavan.lightapp.view.CustomToast;

class CreditDetailHandler extends Handler {
	final CMCreditDetailActivity activity;

	CreditDetailHandler(CMCreditDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 14:
			activity.dismissProgressDialog();

			CreditInfoResponse rep2 = (CreditInfoResponse) msg.obj;
			// A null or invalid response shows a connection-timeout toast. A valid one with a code
			// other than "1" shows the server message.
			if (rep2 != null && rep2.isValid()) {
				if ("1".equals(rep2.code)) {
					// creditInfo is stored before fillDetailViews, which reads it.
					activity.creditInfo = rep2.creditInfo;
					activity.fillDetailViews();
					// The success toast appears only when refreshRequested is set; otherwise the
					// views update silently.
					if (activity.refreshRequested) {
						CustomToast.showToast(activity, activity.getString(R.string.update_success), Toast.LENGTH_SHORT);
					}
				} else {
					CustomToast.showToast(activity, rep2.message, Toast.LENGTH_SHORT);
				}
			} else {
				CustomToast.showToast(activity, activity.getString(R.string.connect_timeout), Toast.LENGTH_SHORT);
			}

			break;
		default:
			break;
		}
	}
}
