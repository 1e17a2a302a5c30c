/*
 * Handles the results of employee requests for the add-employee screen on the handler's thread. It
 * reaches the activity through a weak reference, so messages for a destroyed screen are dropped.
 * What 2 is a save, 3 a bind toggle, 4 an enable toggle, and 1000 the end of EmpSaveRunnable's
 * background reload. A server result succeeds only with isSuccess() and resultCode "1"; otherwise
 * the server message is shown, or the error code if there is no message.
 */
package com.wellavan.lightapp.deptmanager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.wellavan.lightapp.deptmanager.net.protocol.BindEmpResponse;
import com.wellavan.lightapp.deptmanager.net.protocol.EnableEmpResponse;
import com.wellavan.lightapp.deptmanager.net.protocol.SaveEmpResponse;
import com.wellavan.lightapp.view.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 员工保存Handler
 * 
 * 
 */
class EmpHandler extends Handler {

	private WeakReference activityRef;

	public EmpHandler(DMAddEmpActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		DMAddEmpActivity activity = (DMAddEmpActivity) activityRef
				.get();
		if (activity == null)
			return;

		activity.dismissProgress();
		switch (msg.what) {
		case 1000:
			activity.dismissProgress();
			if (!activity.isModify) {
				ToastUtil.show(activity, "新增成功!", Toast.LENGTH_SHORT);
			} else {
				ToastUtil.show(activity, "修改成功!", Toast.LENGTH_SHORT);
			}
			activity.back();
			break;
		case 2: // 保存或创建员工
			SaveEmpResponse empInfo = (SaveEmpResponse) msg.obj;
			if ((empInfo.isSuccess()) && ("1".equals(empInfo.resultCode))) {
				// The server-assigned id is stored on the employee before saveAndNotify runs, so
				// the later bind and enable requests carry it.
				activity.employee.id = empInfo.empId;
				activity.saveAndNotify(empInfo.empData);
			} else {
				String reason = empInfo.message;
				if (TextUtils.isEmpty(reason)) {
					ToastUtil.showError(activity, empInfo.errorCode);
				} else {
					ToastUtil.show(activity, reason,
							Toast.LENGTH_SHORT);
				}
			}
			break;
		case 3: // 设置绑定状态
			BindEmpResponse bindResult = (BindEmpResponse) msg.obj;
			if ((bindResult.isSuccess()) && ("1".equals(bindResult.resultCode))) {
				// The bound flag is flipped locally rather than read back from the server. This
				// relies on the request having asked for the opposite state, as
				// EmpSubmitClickListener does.
				activity.employee.bound = !activity.employee.bound;
				activity.refreshBindText();
				activity.syncEmployeeStatus();
			} else {
				String reason = bindResult.message;
				if (TextUtils.isEmpty(reason)) {
					ToastUtil.showError(activity, bindResult.errorCode);
				} else {
					ToastUtil.show(activity, reason,
							Toast.LENGTH_SHORT);
				}
			}
			break;
		case 4: // 设置启用状态
			EnableEmpResponse cmdResult = (EnableEmpResponse) msg.obj;
			if ((cmdResult.isSuccess()) && ("1".equals(cmdResult.resultCode))) {
				// Toggles status between "1" and "2". Any value other than "1", including null,
				// becomes "1".
				if (!"1".equals(activity.employee.status)) {
					activity.employee.status = "1";
				} else {
					activity.employee.status = "2";
				}
				activity.refreshDisableText();
				activity.syncEmployeeStatus();
			} else {
				String reason = cmdResult.message;
				if (TextUtils.isEmpty(reason)) {
					ToastUtil.showError(activity, cmdResult.errorCode);
				} else {
					ToastUtil.show(activity, reason,
							Toast.LENGTH_SHORT);
				}
			}
			break;
		}
	}
}
