/*
 * Timer task that runs two seconds after a successful submit; it dismisses the success dialog and
 * calls back() on the activity.
 */
package com.wellavan.lightapp.kaoqin;

import java.util.TimerTask;

class SubmitSuccessTask extends TimerTask {
	final KaoQinSubmitHandler owner;

	SubmitSuccessTask(KaoQinSubmitHandler objhandler) {
		owner = objhandler;
	}

	@Override
	public void run() {
		owner.activity.confirmDialog.dismiss();
		owner.activity.back();
	}
}
