/*
 * Dismiss listener that turns the sales form's submit button back on once the dialog it watches
 * closes.
 */
package com.wellavan.lightapp.sales;

import android.content.DialogInterface;

class SalesInfoDismissListener implements DialogInterface.OnDismissListener
{
	final SalesInfoActivity activity;
	SalesInfoDismissListener(SalesInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		
		activity.submitText.setEnabled(true);
	}
}
