/*
 * Handles the back control of the payment code screen by delegating to the activity's back method.
 */
package com.wellavan.lightapp.pay;

import android.view.View;

class PayCodeBackListener implements View.OnClickListener {

	final PayCodeActivity activity;

	PayCodeBackListener(PayCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.back();
	}

}
