/*
 * Same behaviour as DialogDismissListener: any button click on the dialog just dismisses that
 * dialog.
 */
package cn.com.velnotor.bsintegpay;

import android.content.DialogInterface;

class DialogDismissListenerAlt implements DialogInterface.OnClickListener {
	WantToPayActivity activity;
	
	DialogDismissListenerAlt(WantToPayActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
