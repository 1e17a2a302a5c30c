package com.wellavan.lightapp.sales;

import android.content.DialogInterface;

/**
 * Same behaviour as SalesInfoDismissListener: closing the dialog re-enables submit.
 */
class SalesInfoDismissListener2 implements DialogInterface.OnDismissListener{
	final SalesInfoActivity activity;
	SalesInfoDismissListener2(SalesInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		
		activity.submitText.setEnabled(true);
		
	}
}
