/*
 * Links CountDownView events to the dialog: on finish it dismisses the dialog if it is still
 * showing and then calls onFinish; each tick passes the progress fraction on.
 */
package com.wellavan.lightapp.kehu.view;

class CountDownDialogListener implements CountDownView.CountDownListener {

	final CountDownDialog dialog;
	
	CountDownDialogListener(CountDownDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCountFinished() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		
		if (null != dialog.countDownListener) {
			dialog.countDownListener.onFinish();
		}
	}

	@Override
	public void onCounting(float progress) {
		
		if (null != dialog.countDownListener) {
			dialog.countDownListener.onProgress(progress);
		}
	}

}
