/*
 * Forwards a click on the negative button view to the Builder's negativeListener with the dialog
 * and BUTTON_NEGATIVE; it does not dismiss the dialog.
 */
package cn.com.velnotor.bsintegpay.c;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements android.view.View.OnClickListener {
	final ConfirmDialog.Builder builder;
	final ConfirmDialog dialog;
	
	NegativeClickListener(ConfirmDialog.Builder builder, ConfirmDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
