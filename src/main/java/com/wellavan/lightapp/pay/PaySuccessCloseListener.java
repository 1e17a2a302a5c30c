/*
 * Closes the payment success screen when its close control is tapped.
 */
package com.wellavan.lightapp.pay;

import android.view.View;

class PaySuccessCloseListener implements View.OnClickListener {
	final PaySuccessActivity activity;

	PaySuccessCloseListener(PaySuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
