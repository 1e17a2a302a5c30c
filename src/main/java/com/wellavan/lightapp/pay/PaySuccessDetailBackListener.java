/*
 * Closes the payment success detail screen from its back control, with the same effect as the
 * close control.
 */
package com.wellavan.lightapp.pay;

import android.view.View;

class PaySuccessDetailBackListener implements View.OnClickListener {

	final PaySuccessDetailActivity activity;

	PaySuccessDetailBackListener(PaySuccessDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
