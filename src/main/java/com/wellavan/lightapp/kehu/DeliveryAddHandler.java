/*
 * Handles message 35, the save-address reply. Success with code "1" returns result 101 and
 * finishes DeliveryAddActivity, another code toasts the server message, and a failed request shows
 * a network error toast.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.kehu.net.response.SaveAddressResponse;
import com.wellavan.lightapp.view.CustomToast;

class DeliveryAddHandler extends Handler {
	final DeliveryAddActivity activity;

	DeliveryAddHandler(DeliveryAddActivity outer) {
		this.activity = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 35: {
				SaveAddressResponse response = (SaveAddressResponse) msg.obj;
				if (response.isSucceeded()) {
					if ("1".equals(response.code)) {
						activity.setResult(101);
						activity.finish();
					} else {
						CustomToast.showToast(activity, response.message);
					}
				} else {
					CustomToast.showNetErrorToast(activity, response.errorCode);
				}
				// Reached in all three outcomes, so the progress dialog is always closed.
				activity.dismissProgressDialog();
                break;
			}
		}
	}
}
