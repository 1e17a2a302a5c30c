/*
 * Runs after a failed locate: it shows the locate-fail dialog unless it is already showing, then
 * closes the progress dialog.
 */
package com.wellavan.lightapp.kehu;

class DialogDismissRunnable implements Runnable {

	final OfflineCmSelectMultiModeActivity.LocateCallback owner;

	DialogDismissRunnable(OfflineCmSelectMultiModeActivity.LocateCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.activity.locateFailDialog.isShowing()) {
			owner.activity.locateFailDialog.show();
		}

		owner.activity.dismissProgressDialog();
	}
}
