/*
 * Handles the two buttons of the stocktake prompt built in the order list: button1 opens the
 * stocktake screen, button2 goes on to request the suggested order, and other ids do nothing.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class OrderTipDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final DMSCGOrderListActivity listActivity;
	
	OrderTipDialogListener(DMSCGOrderListActivity activity) {
		this.listActivity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
			// 盘点
			listActivity.openPdActivity();
			break;
		case R.id.button2:
			// 采购
			listActivity.requestProductList();
			break;
		}
	}
}
