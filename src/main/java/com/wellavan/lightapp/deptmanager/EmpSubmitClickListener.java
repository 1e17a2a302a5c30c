/*
 * Confirm-dialog listener that toggles the employee's binding. On the first button it shows
 * progress and sends, through EmpSaveTask, a bind request for the opposite of the current bound
 * flag; the result goes to submitter.
 */
package com.wellavan.lightapp.deptmanager;

import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.deptmanager.net.EmpSaveTask;
import com.wellavan.lightapp.deptmanager.net.protocol.EmpBindRequest;

class EmpSubmitClickListener implements DialogClickListener {

	final DMAddEmpActivity activity;

	EmpSubmitClickListener(DMAddEmpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
			activity.showProgress("");

			// A bound employee gets false (unbind) and an unbound one gets true. EmpHandler flips
			// the local flag only after a successful reply.
			if (activity.employee.bound) {
				EmpBindRequest bind = new EmpBindRequest(
						activity.requestContext, activity.employee.id, false);
				new EmpSaveTask(activity.submitter, bind)
						.start();
			} else {
				EmpBindRequest bind = new EmpBindRequest(
						activity.requestContext, activity.employee.id, true);
				new EmpSaveTask(activity.submitter, bind)
						.start();
			}
			break;
		}
	}
}
