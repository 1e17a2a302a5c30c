/*
 * Handles the replies posted to BuFenHuiKuShenQingActivity. Message 4097 carries the car and
 * warehouse data for the form, and message 10 carries the result of submitting the application.
 * The progress dialog is dismissed before any message is examined. For 4097, code "1" fills the
 * car number and warehouse list, code "2" shows the no-car notice, and any other outcome shows the
 * error view. For 10, code "1" confirms, refreshes the car-sale parameters, opens the application
 * list and finishes this screen.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.response.CarStoreHousesResponse;
import com.wellavan.lightapp.chexiao.response.StatusResponse;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;

class ShenQingResultHandler extends Handler {
	final BuFenHuiKuShenQingActivity activity;

	ShenQingResultHandler(final BuFenHuiKuShenQingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgressDialog();

		super.handleMessage(msg);

		switch (msg.what) {
		case 4097:
			// Both notice views are hidden first, so each branch below only shows the one it
			// needs.
			activity.noCarTextView.setVisibility(View.GONE);
			activity.noNetView.setVisibility(View.GONE);

			activity.carInfo = (CarStoreHousesResponse) msg.obj;
			if (activity.carInfo != null) {
				if (activity.carInfo.isSuccess()) {

					if ("1".equals(activity.carInfo.code)) {
						// An application flagged hasApproveBack is reported in a dialog, but the
						// form is still filled.
						if (activity.carInfo.hasApproveBack) {
							new ConfirmDialog(activity.mContext, "", activity.carInfo.carNo
									+ activity.getString(R.string.unapproval_apply),
									ConfirmDialog.TYPE_DEFAULT, null).show();
						}

						activity.carNoLabel.setContent(activity.carInfo.carNo);
						activity.initWarehouseList(activity.carInfo.storeHouses);
					} else if ("2".equals(activity.carInfo.code)) {
						activity.noCarTextView.setVisibility(View.VISIBLE);
						activity.noNetView.setVisibility(View.GONE);
						activity.noCarTextView
								.setText(activity.getString(R.string.chexiao_no_car_alert));
					} else {
						activity.noCarTextView.setVisibility(View.GONE);
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showError(activity.carInfo.resultCode);
					}
				} else {
					activity.noCarTextView.setVisibility(View.GONE);
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showError(activity.carInfo.resultCode);
				}
			} else {
				// Reached only when carInfo is null, so the error view shows the network error.
				activity.noCarTextView.setVisibility(View.GONE);
				activity.noNetView.setVisibility(View.VISIBLE);
				activity.noNetView.showError(NoNetView.STATUS_NET_ERROR);
			}
			break;
		case 10:
			activity.orderModel = (StatusResponse) msg.obj;
			if (activity.orderModel != null && activity.orderModel.isSuccess()) {
				if ("1".equals(activity.orderModel.code)) {
					// The server message is preferred; an empty one falls back to the save_success
					// string.
					String msgString = TextUtils.isEmpty(activity.orderModel.message) ? activity.getString(R.string.save_success)
							: activity.orderModel.message;
					CustomToast.showToast(activity.mContext, msgString,
							1);

					// Passes a null callback, so nothing waits on the refreshed parameters.
					CarSaleHelper.fetchCarSaleParams((CarSaleHelper.Callback) null);

					Intent intent = new Intent(activity.mContext,
							HuiKuShenQingListActy.class);
					activity.mContext.startActivity(intent);

					// finish() follows the start of the list screen, so going back does not return
					// to the submitted form.
					activity.finish();
				} else {
					String msgString = TextUtils.isEmpty(activity.orderModel.message) ? activity.getString(R.string.save_failure)
							: activity.orderModel.message;
					CustomToast.showToast(activity.mContext, msgString,
							1);
				}
			} else {
				// A null reply gets no toast at all.
				if (activity.orderModel != null) {
					CustomToast.showNetErrorToast(activity.mContext, activity.orderModel.resultCode);
				}
			}
			break;
		default:
			break;
		}
	}
}
