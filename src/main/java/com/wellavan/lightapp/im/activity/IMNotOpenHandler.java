/*
 * Fills the name and phone views from a person info response delivered as message code 6. Other
 * codes are ignored.
 */
package com.wellavan.lightapp.im.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.wellavan.base.login.request.PersonInfoResponse;

class IMNotOpenHandler extends Handler {
	final IMNotOpenActivity activity;

	IMNotOpenHandler(IMNotOpenActivity activity) {
		this.activity = activity;

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			switch (msg.what) {
			case 6:
				activity.dismissProgressDialog();
				PersonInfoResponse response = (PersonInfoResponse) msg.obj;
				// Only code "1" updates the views. The progress dialog is dismissed whatever the
				// code is.
				if ("1".equals(response.code)) {
					// mobile is used before phone. When both are empty, phoneNumber keeps its
					// earlier value, and that value decides whether telView is shown.
					if (!TextUtils.isEmpty(response.mobile)) {
						activity.phoneNumber = response.mobile;
					} else {
						if (!TextUtils.isEmpty(response.phone)) {
							activity.phoneNumber = response.phone;
						}
					}
					if (!TextUtils.isEmpty(response.name)) {
						activity.nameView.setVisibility(View.VISIBLE);
						activity.nameView.setText(response.name);
					} else {
						activity.nameView.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(activity.phoneNumber)) {
						activity.telView.setVisibility(View.VISIBLE);
						activity.telView.setText(activity.phoneNumber);
					} else {
						activity.telView.setVisibility(View.GONE);
					}
				}
				break;

			}
		} catch (Exception e) {
			// Any exception, such as an obj that is not a PersonInfoResponse, is printed and the
			// message is dropped.
			e.printStackTrace();
		}
	}
}
