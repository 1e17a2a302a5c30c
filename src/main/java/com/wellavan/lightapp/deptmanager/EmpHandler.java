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

	/**
	 * Weak reference so replies that arrive after the form is closed are ignored.
	 */
	private WeakReference activityRef;

	public EmpHandler(DMAddEmpActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message paramMessage) {
		DMAddEmpActivity localDMAddEmpActivity = (DMAddEmpActivity) activityRef
				.get();
		if (localDMAddEmpActivity == null)
			return;

		localDMAddEmpActivity.dismissProgress();
		switch (paramMessage.what) {
		// Sent by EmpSaveRunnable after the cached tree is reloaded.
		case 1000:
			localDMAddEmpActivity.dismissProgress();
			if (!localDMAddEmpActivity.isModify) {
				ToastUtil.show(localDMAddEmpActivity, "新增成功!", Toast.LENGTH_SHORT);
			} else {
				ToastUtil.show(localDMAddEmpActivity, "修改成功!", Toast.LENGTH_SHORT);
			}
			localDMAddEmpActivity.back();
			break;
		case 2: // 保存或创建员工
			SaveEmpResponse empInfo = (SaveEmpResponse) paramMessage.obj;
			if ((empInfo.isSuccess()) && ("1".equals(empInfo.resultCode))) {
				// The server id is stored before saveAndNotify so later steps use the saved
				// employee.
				localDMAddEmpActivity.employee.id = empInfo.empId;
				localDMAddEmpActivity.saveAndNotify(empInfo.empData);
			} else {
				String reason = empInfo.message;
				if (TextUtils.isEmpty(reason)) {
					ToastUtil.showError(localDMAddEmpActivity, empInfo.errorCode);
				} else {
					ToastUtil.show(localDMAddEmpActivity, reason,
							Toast.LENGTH_SHORT);
				}
			}
			break;
		case 3: // 设置绑定状态
			BindEmpResponse bindResult = (BindEmpResponse) paramMessage.obj;
			if ((bindResult.isSuccess()) && ("1".equals(bindResult.resultCode))) {
				// The local flag is flipped only after the server confirms, so it matches what
				// EmpSubmitClickListener requested.
				localDMAddEmpActivity.employee.bound = !localDMAddEmpActivity.employee.bound;
				localDMAddEmpActivity.refreshBindText();
				localDMAddEmpActivity.syncEmployeeStatus();
			} else {
				String reason = bindResult.message;
				if (TextUtils.isEmpty(reason)) {
					ToastUtil.showError(localDMAddEmpActivity, bindResult.errorCode);
				} else {
					ToastUtil.show(localDMAddEmpActivity, reason,
							Toast.LENGTH_SHORT);
				}
			}
			break;
		case 4: // 设置启用状态
			EnableEmpResponse cmdResult = (EnableEmpResponse) paramMessage.obj;
			if ((cmdResult.isSuccess()) && ("1".equals(cmdResult.resultCode))) {
				if (!"1".equals(localDMAddEmpActivity.employee.status)) {
					localDMAddEmpActivity.employee.status = "1";
				} else {
					localDMAddEmpActivity.employee.status = "2";
				}
				localDMAddEmpActivity.refreshDisableText();
				localDMAddEmpActivity.syncEmployeeStatus();
			} else {
				String reason = cmdResult.message;
				if (TextUtils.isEmpty(reason)) {
					ToastUtil.showError(localDMAddEmpActivity, cmdResult.errorCode);
				} else {
					ToastUtil.show(localDMAddEmpActivity, reason,
							Toast.LENGTH_SHORT);
				}
			}
			break;
		}
	}
}
