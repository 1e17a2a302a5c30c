/*
 * Closes the payment success detail screen from its close control, with the same effect as the
 * back control.
 */
package com.wellavan.lightapp.pay;

import android.view.View;

class PaySuccessDetailCloseListener implements View.OnClickListener {

	final PaySuccessDetailActivity activity;

	PaySuccessDetailCloseListener(PaySuccessDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
