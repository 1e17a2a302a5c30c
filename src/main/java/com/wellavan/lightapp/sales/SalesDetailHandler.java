/*
 * Applies SalesDetailActivity's server replies on the main thread. Every message first closes the
 * progress dialog, then msg.what picks the reply type: 1022 carries a SalesDetailResponse, 1010 a
 * CancelSalesResponse and 1009 a ConfirmSalesResponse. The detail reply stores
 * activity.salesOrder, and only after that runs initViews and initListeners, which therefore see a
 * non-null order. An accepted cancel or confirm shows a toast, posts reinit_activity to
 * SalesListActivity and leaves the screen.
 */
package com.wellavan.lightapp.sales;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.sales.request.command.CancelSalesResponse;
import com.wellavan.lightapp.sales.request.command.ConfirmSalesResponse;
import com.wellavan.lightapp.sales.request.command.SalesDetailResponse;
import com.wellavan.lightapp.view.CustomToast;

class SalesDetailHandler extends Handler {

	final SalesDetailActivity activity;

	SalesDetailHandler(SalesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgressDialog();
		switch (msg.what) {
		case 1022:
			SalesDetailResponse response = (SalesDetailResponse) msg.obj;
			if (response.isSuccess()) {
				// The failure dialog is shown unless the request succeeded, the code is exactly
				// "1" and the order is present.
				if (response.code == null || !"1".equals(response.code)) {
					activity.failedDialog.show();
				} else {
					activity.salesOrder = response.order;
					if (activity.salesOrder == null) {
						activity.failedDialog.show();
					} else {
						activity.initViews();
						activity.initListeners();
					}
				}
			} else {
				activity.failedDialog.show();
			}
			break;
		case 1010:
			CancelSalesResponse cancelResponse = (CancelSalesResponse) msg.obj;
			if (cancelResponse.isSuccess()) {
				if (cancelResponse.code == null
						|| !"1".equals(cancelResponse.code)) {
					// Code "-1" shows the server's own message; any other code that is not "1",
					// including null, shows the timeout text.
					if (cancelResponse.code != null
							&& "-1".equals(cancelResponse.code)) {
						CustomToast.showToast(activity, cancelResponse.message,
								Toast.LENGTH_SHORT);
					} else {
						CustomToast.showToast(activity,
								activity.getString(R.string.connect_timeout),
								Toast.LENGTH_SHORT);
					}
				} else {
					CustomToast.showToast(activity,
							activity.getString(R.string.sales_cancle_succeed),
							Toast.LENGTH_SHORT);
					// SalesListActivity.refreshActivity reacts by reloading page one with its
					// current filters.
					EventCenter.getInstance().postEvent("reinit_activity", null, SalesListActivity.class);
					activity.back();
				}
			} else {
				// A request that failed outright shows its resultCode.
				CustomToast.showToast(activity.mContext, cancelResponse.resultCode);
			}
			break;
		case 1009:
			ConfirmSalesResponse confirmResponse = (ConfirmSalesResponse) msg.obj;
			if (confirmResponse.isSuccess()) {
				if (confirmResponse.code == null
						|| !"1".equals(confirmResponse.code)) {
					if (confirmResponse.code != null
							&& "-1".equals(confirmResponse.code)) {
						CustomToast.showToast(activity,
								confirmResponse.message, Toast.LENGTH_SHORT);
					} else {
						// Unlike the cancel branch, other error codes here show resultCode, and a
						// request that failed outright shows the timeout text.
						CustomToast.showToast(activity.mContext,
								confirmResponse.resultCode);
					}
				} else {
					CustomToast.showToast(activity,
							activity.getString(R.string.sales_confirm_succeed),
							Toast.LENGTH_SHORT);
					EventCenter.getInstance().postEvent("reinit_activity", null, SalesListActivity.class);
					activity.back();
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
