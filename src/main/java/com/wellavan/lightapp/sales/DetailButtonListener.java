/*
 * Handles the view-order button of the save-success dialog by closing it, opening the detail
 * screen and finishing the form with finish(false).
 */
package com.wellavan.lightapp.sales;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class DetailButtonListener implements View.OnClickListener{
	final SalesInfoHandler handler;
	final Dialog dialog;
	DetailButtonListener(SalesInfoHandler handler, Dialog dialog){
		this.handler = handler;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(handler.activity.mContext, SalesDetailActivity.class);
		intent.putExtra("isFromPush", true);
		// salesNo holds the number from the save response, stored before the dialog was shown.
		intent.putExtra("salesNo", handler.activity.salesNo);
		handler.activity.startActivity(intent);
		handler.activity.finish(false);
	}
}
