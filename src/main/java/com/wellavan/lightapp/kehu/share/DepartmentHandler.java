/*
 * Receives the messages posted by the department load thread and by the share request, on the
 * thread whose looper the handler was created with. Code 1 builds the checkbox tree adapter over
 * the loaded root with the previously shared ids and attaches it to the list. Code 7 shows the
 * server result through the activity's message dialog, and other codes are ignored.
 */
package com.wellavan.lightapp.kehu.share;

import android.os.Handler;
import android.os.Message;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.api.model.OperationResult;
import com.wellavan.lightapp.kehu.share.model.DepartmentAdapter;

class DepartmentHandler extends Handler {

	final ShareSelectByDepartmentActivity activity;

	DepartmentHandler(ShareSelectByDepartmentActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {

		case 1:
			/**
			 * 标志可读取本地的组织树和人员信息
			 */
			activity.adapter = new DepartmentAdapter(activity, activity.rootDept,
					activity.sharedIds);
			activity.adapter.setShowCheckbox(true);
			activity.adapter.setIcons(
					R.drawable.share_shareselectbydepartment_listview_iv_open,
					R.drawable.share_shareselectbydepartment_listview_iv_close);
			activity.adapter.setMode(1);
			ShareSelectByDepartmentActivity.departmentListView.setAdapter(activity.adapter);
			activity.hideProgress();
			break;

		case 7:
			// The cast expects the sender to have put an OperationResult in obj; when isSuccess is
			// false no dialog appears and only the progress is hidden.
			OperationResult operationResult = (OperationResult) msg.obj;
			if (operationResult.isSuccess()) {
				String res = operationResult.status;
				String message = operationResult.text;
				// 服务器返回的结果:"1"业务办理成功 "0"业务办理失败
				if (res.equals("1")) {
					activity.hideProgress();
					activity.showMessage(
							message, true);
				} else {
					activity.hideProgress();
					activity.showMessage(
							message, false);
				}

			}
			activity.hideProgress();
			break;

		default:
			break;
		}
	}

}
