/*
 * Confirm-dialog listener that switches an employee between enabled and disabled. On the first
 * button it shows progress and runs an EmpEnableRequest through EmpSaveTask, with the result
 * posted to submitter.
 */
package com.wellavan.lightapp.deptmanager;

import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.deptmanager.net.EmpSaveTask;
import com.wellavan.lightapp.deptmanager.net.protocol.EmpEnableRequest;
import com.wellavan.lightapp.deptmanager.net.protocol.EnableAction;

class EmpToggleClickListener implements DialogClickListener {

	final DMAddEmpActivity activity;

	EmpToggleClickListener(DMAddEmpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
			activity.showProgress("");

			// Status "1" leads to DISABLE, and any other value, null included, leads to ENABLE.
			// This matches the toggle in EmpHandler's case 4.
			if (!"1".equals(activity.employee.status)) {
				EmpEnableRequest cmd = new EmpEnableRequest(
						activity.requestContext, activity.employee.id,
						EnableAction.ENABLE);
				new EmpSaveTask(activity.submitter, cmd).start();
			} else {
				EmpEnableRequest cmd = new EmpEnableRequest(
						activity.requestContext, activity.employee.id,
						EnableAction.DISABLE);
				new EmpSaveTask(activity.submitter, cmd).start();
			}
			break;
		}
	}
}
