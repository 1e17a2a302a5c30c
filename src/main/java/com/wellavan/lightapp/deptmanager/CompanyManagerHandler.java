/*
 * Receives network results on the handler's thread and updates the company manager screen. It
 * holds the activity through a weak reference, so a message that arrives after the screen is gone
 * is skipped. Each message first dismisses the progress indicator; what 7 handles an admin-rights
 * transfer and what 1 a department tree query. A result counts as success only when isSuccess()
 * holds and resultCode is "1"; otherwise the server message is toasted, or a generic error if that
 * message is empty.
 */
package com.wellavan.lightapp.deptmanager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.gaea.client.view.ConfirmDialog;
import com.wellavan.lightapp.deptmanager.net.protocol.DeptTreeResponse;
import com.wellavan.lightapp.deptmanager.net.protocol.TransferAdminResponse;
import com.wellavan.lightapp.view.ToastUtil;

import java.lang.ref.WeakReference;

class CompanyManagerHandler extends Handler {

	WeakReference activityRef;

	public CompanyManagerHandler(CompanyManagerActivity activity) {
		// The field is still null in a new instance, so this check always passes and the reference
		// is always created.
		if (this.activityRef == null)
			this.activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message paramMessage) {
		CompanyManagerActivity activity = (CompanyManagerActivity) this.activityRef
				.get();

		if (activity != null) {
			activity.dismissProgress();
			switch (paramMessage.what) {
			case 7:
				// 移交管理员权限
				TransferAdminResponse r = (TransferAdminResponse) paramMessage.obj;
				if (r.isSuccess() && "1".equals(r.resultCode)) {
					// The confirm dialog is built once and then reused. Its single button restarts
					// the app through LogoutClickListener.
					if (activity.confirmDialog == null) {
						activity.confirmDialog = new ConfirmDialog(activity,
								"", "管理员权限移交成功，请退出应用后重新登录！",
								ConfirmDialog.MODE_SINGLE,
								new LogoutClickListener(this, activity));
					}
					activity.confirmDialog.show();
				} else {
					String msg = r.message;
					if (TextUtils.isEmpty(msg)) {
						ToastUtil.showError(activity, 0);
					} else {
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1:
				// 查询部门和员工树
				DeptTreeResponse tree = (DeptTreeResponse) paramMessage.obj;
				// A missing deptTree is treated as a failure, so DeptCache.currentTree is set, and
				// the manager opened, only when a real tree came back.
				if (tree.isSuccess() && "1".equals(tree.resultCode) && (tree.deptTree != null)) {
					DeptCache.currentTree = tree.deptTree;
					activity.openDeptEmpManager();
				} else {
					String msg = tree.message;
					if (TextUtils.isEmpty(msg)) {
						ToastUtil.showError(activity, 0);
					} else {
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	}
}
