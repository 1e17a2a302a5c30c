/*
 * Handles the continue button of the save-success dialog: it closes the dialog, opens the sales
 * cart screen and finishes the sales form activity it reaches through the handler.
 */
package com.wellavan.lightapp.sales;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class CartButtonListener implements View.OnClickListener{
	final SalesInfoHandler handler;
	final Dialog dialog;
	CartButtonListener(SalesInfoHandler handler, Dialog dialog){
		this.handler = handler;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(handler.activity.mContext, SalesCartActivity.class);
		handler.activity.startActivity(intent);
		handler.activity.finish();
	}
}
