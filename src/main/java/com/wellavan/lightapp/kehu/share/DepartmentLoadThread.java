/*
 * Builds the department tree off the main thread: it makes a synthetic expanded root, asks the
 * activity for the root's child departments and employees, stores the root on the activity, then
 * posts what 1 so the adapter is built on the handler's thread.
 */
package com.wellavan.lightapp.kehu.share;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.kehu.share.model.ContactItem;

import java.util.List;

class DepartmentLoadThread extends Thread {

	final ShareSelectByDepartmentActivity activity;
	private Handler handler;

	public DepartmentLoadThread(ShareSelectByDepartmentActivity parent, Handler handler) {
		super();
		activity = parent;
		this.handler = handler;
	}

	private void sendResult(boolean success) {
		Message msg = new Message();
		if (success) {
			msg.what = 1;
		} else {
			msg.what = 0;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void run() {

		ContactItem root = new ContactItem();
		root.name = "部门列表";
		root.id = "-1";
		root.expanded = true;
		List childNodes = activity.loadChildNodes(root);
		root.setChildren(childNodes);
		activity.rootDept = root;
		if (activity.rootDept != null) {
			sendResult(true);
		} else {
			sendResult(false);
		}
	}
}
