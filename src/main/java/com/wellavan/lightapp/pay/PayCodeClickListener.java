/*
 * Shows the payment QR code on tap. When no code text is cached it requests one from the activity
 * first; otherwise it shows the cached qrCodeInfo again.
 */
package com.wellavan.lightapp.pay;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class PayCodeClickListener implements View.OnClickListener {

	final PayCodeActivity activity;

	PayCodeClickListener(PayCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (StringUtils.isEmpty(activity.qrCodeInfo)) {
			activity.requestQrCode();
		} else {
			activity.showQrCode(activity.qrCodeInfo);
		}
	}
}
