/*
 * Handles the pay dialog's buttons: save submits the quick payment with the typed password, and
 * the close icon only dismisses the dialog.
 */
package cn.com.velnotor.bsintegpay;

import android.view.View;

class DialogActionListener implements View.OnClickListener {
	WantToPayActivity activity;

	DialogActionListener(WantToPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_save) {
			// The password is set before requestQuickPay is called.
			activity.payPassword = activity.payDialog.passwordInput.getText()
					.toString().trim();
			activity.requestQuickPay();
			activity.payDialog.dismiss();
		} else if (v.getId() == R.id.imageView_close) {
			activity.payDialog.dismiss();
		}
	}
}
