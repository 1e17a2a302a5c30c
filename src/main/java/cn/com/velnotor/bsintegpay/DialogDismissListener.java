/*
 * Dialog button listener that dismisses the dialog raising the click, whichever button was
 * pressed.
 */
package cn.com.velnotor.bsintegpay;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	WantToPayActivity activity;
	
	DialogDismissListener(WantToPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
