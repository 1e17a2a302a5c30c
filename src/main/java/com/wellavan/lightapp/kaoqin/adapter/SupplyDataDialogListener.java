/*
 * Handles the buttons of the failure dialog shown by SupplyDataHandler. button1 closes it and
 * resubmits, using the failed response's type as the row position. button2 only closes it.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener;
import com.wellavan.lightapp.kaoqin.attendance.RemarkResponse;

class SupplyDataDialogListener implements ConfirmDialogListener {

	private final SupplyDataHandler handler;
	private final RemarkResponse data;

	SupplyDataDialogListener(SupplyDataHandler handler, RemarkResponse data) {
		this.handler = handler;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button1:
				handler.adapter.dialog.dismiss();
				
				// Resubmits with the adapter's current requestParams, which still hold the id set
				// by the latest popup.
				handler.adapter.submitSupplyData(data.type);
				break;
			case R.id.button2:
				handler.adapter.dialog.dismiss();
				break;
		}
	}

}
