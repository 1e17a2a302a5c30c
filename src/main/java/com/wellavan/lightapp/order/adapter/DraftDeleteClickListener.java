/*
 * Forwards a draft's delete tap, with the OrderInfo tagged on the button, to DraftOrderAdapter's
 * listener.
 */
package com.wellavan.lightapp.order.adapter;

import android.view.View;

import com.wellavan.lightapp.order.model.OrderInfo;

class DraftDeleteClickListener implements View.OnClickListener {

	final DraftOrderAdapter draftAdapter;

	DraftDeleteClickListener(DraftOrderAdapter draftAdapter) {
		this.draftAdapter = draftAdapter;
	}

	@Override
	public void onClick(View view) {

		// The listener is read at click time; when none is set, the tap is ignored.
		if (draftAdapter.deleteListener != null) {

			draftAdapter.deleteListener.onDelete((OrderInfo) view.getTag());
		}

	}
}
