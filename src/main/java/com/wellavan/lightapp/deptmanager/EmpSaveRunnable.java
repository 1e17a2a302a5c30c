/*
 * Worker-thread refresh after an employee save: an edit reloads the whole tree, an addition
 * reloads only the employee's department, and then message 1000 goes to submitter.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.deptmanager.data.DeptDataStore;

class EmpSaveRunnable implements Runnable {

	final DMAddEmpActivity activity;

	EmpSaveRunnable(DMAddEmpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isModify) {
			DeptDataStore.reloadTree();
		} else {
			DeptDataStore.reloadDept(DeptDataStore.findDept(activity.employee.deptId));
		}

        activity.submitter.sendEmptyMessage(1000);
	}
}
