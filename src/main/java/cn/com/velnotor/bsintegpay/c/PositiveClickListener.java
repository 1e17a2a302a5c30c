/*
 * Forwards a click on the positive button view to the Builder's positiveListener with the dialog
 * and BUTTON_POSITIVE; it does not dismiss the dialog.
 */
package cn.com.velnotor.bsintegpay.c;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements android.view.View.OnClickListener {
	final ConfirmDialog.Builder builder;
	final ConfirmDialog dialog;
	
	PositiveClickListener(ConfirmDialog.Builder builder, ConfirmDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
