/*
 * Load callback for the multi-select department screen. It shows a progress dialog with an empty
 * message, then on finish starts a LoadDepartmentsThread bound to the activity's handler, whatever
 * the result code.
 */
package com.wellavan.lightwork.directory;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class DepartmentLoadListener implements CustomerLoader.LoadCallback {
	final DirectoryDepartmentSelectMultiModeActivity activity;
	
	DepartmentLoadListener(DirectoryDepartmentSelectMultiModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showProgressDialog("");
	}

	@Override
	public void onFinish(int result) {
		activity.new LoadDepartmentsThread(activity.handler).start();
	}
}
