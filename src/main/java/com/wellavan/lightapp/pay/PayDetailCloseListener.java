package com.wellavan.lightapp.pay;

import android.view.View;

/**
 * Close button that finishes the detail screen.
 */
class PayDetailCloseListener implements View.OnClickListener {

	final PayDetailActivity activity;

	PayDetailCloseListener(PayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
