package com.wellavan.lightapp.im.contactlist;

import android.os.Handler;

/**
 * Reads the top departments off the UI thread, then tells the handler (what 1) to show them.
 */
class TraineeListThread extends Thread {
	final ContactListSelectByDepartmentActivity activity;
	final Handler handler;

	TraineeListThread(ContactListSelectByDepartmentActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		activity.departmentList = activity.loadContacts(null);
		handler.sendEmptyMessage(1);
	}
}
