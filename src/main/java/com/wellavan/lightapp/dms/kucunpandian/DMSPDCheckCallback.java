/*
 * Progress and failure callback for the inventory check request started by
 * DMSPDCheckResultListener. It reaches the activity through that listener, showing a progress
 * dialog on start and dismissing it on finish; success needs no action.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;

class DMSPDCheckCallback implements CarSaleHelper.Callback2 {
	final DMSPDCheckResultListener resultListener;

	DMSPDCheckCallback(DMSPDCheckResultListener listener) {
		this.resultListener = listener;
	}

	@Override
	public void onSuccess() {

	}

	@Override
	public void onFail(String errorCode) {
		resultListener.activity.showToast(resultListener.activity
				.getString(R.string.get_hk_pd_failure));
		resultListener.activity.submitButton.setEnabled(false);
	}

	@Override
	public void onStart() {
		resultListener.activity.showProgressDialog("", false);
	}

	@Override
	public void onFinish() {
		resultListener.activity.dismissProgressDialog();
	}
}
