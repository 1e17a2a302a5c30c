package com.wellavan.lightapp.order;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * The warning shown when the cart's customer may not order yet: confirming leaves the cart,
 * cancelling stays on it.
 */
class OrderCartCancelTipsListener implements ConfirmDialog.ConfirmDialogListener {
	final OrderCartActivity activity;

	OrderCartCancelTipsListener(OrderCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button1) {
			activity.finish();
		}
	}
}
