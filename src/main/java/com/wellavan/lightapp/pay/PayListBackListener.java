/*
 * Closes the payment record list when its back control is tapped.
 */
package com.wellavan.lightapp.pay;

import android.view.View;

class PayListBackListener implements View.OnClickListener {
	final PayListActivity activity;

	PayListBackListener(PayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
