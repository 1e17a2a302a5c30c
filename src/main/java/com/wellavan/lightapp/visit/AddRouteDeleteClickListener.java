/*
 * Handles the buttons of the delete confirmation opened by a long press on a route customer row.
 * The first button removes the customer at the stored position from the customer picker, and the
 * second button closes the dialog.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

class AddRouteDeleteClickListener implements
ConfirmDialog.ConfirmDialogListener {
	
	/**
	 * This is an index into the adapter. The long-click listener that builds this object has
	 * already subtracted the list header rows.
	 */
	final int position;
	final AddRouteItemLongClickListener outer;

	AddRouteDeleteClickListener(AddRouteItemLongClickListener outer, int position) {
		this.outer = outer;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// The customer is looked up in the adapter only when the button is clicked, so the
			// index must still match the adapter's current order.
			CustomerInfo toDelete = (CustomerInfo) outer.activity.adapter.getItem(position);
			outer.activity.customerSelectView.removeItem(toDelete);
			break;
		case R.id.button2:
			outer.activity.tipDialog.dismiss();
			break;
		}
	};
}
