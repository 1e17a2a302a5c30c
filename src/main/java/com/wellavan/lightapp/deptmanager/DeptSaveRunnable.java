/*
 * Worker-thread job that reloads the whole department tree, then posts message 1000 to the
 * activity's requestHandler to signal that the reload has finished.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.deptmanager.data.DeptDataStore;

/**
 * 部门保存，重新获取组织树
 * 
 *
 */
class DeptSaveRunnable implements Runnable {

	final DeptSaveHandler handler;
	final DMAddDeptActivity activity;

	DeptSaveRunnable(DeptSaveHandler handler, DMAddDeptActivity activity) {
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void run() {
		DeptDataStore.reloadTree();
		activity.requestHandler.sendEmptyMessage(1000);
	}
}
