/*
 * Countdown callback for the credit-check screen. When the countdown finishes it closes the
 * province picker and shows a fetch-failure toast; progress updates are ignored.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.view.CountDownDialog;

class CreditCheckResultListener implements CountDownDialog.CountDownListener {
	final CMCreditCheckViewActivity activity;

	CreditCheckResultListener(CMCreditCheckViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.provincePicker.dismiss();
		// runOnUiThread makes sure the toast task runs on the UI thread, whatever thread delivers
		// onFinish.
		activity.runOnUiThread(new CreditCheckToastTask(this));
	}

	@Override
	public void onProgress(float percentage) {
	}
}
