/*
 * When loading signals message 1, builds the department tree list: a DepartmentTreeAdapter over
 * the activity's shareList, showing only level 1. It then closes the progress dialog.
 */
package com.wellavan.lightwork.directory;

import android.os.Handler;
import android.os.Message;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightwork.directory.adapter.DepartmentTreeAdapter;

class DepartmentHandler extends Handler {
	final DirectoryDepartmentActivity activity;
	
	DepartmentHandler(DirectoryDepartmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.adapter = new DepartmentTreeAdapter(activity, activity.shareList);
			activity.adapter.setIconResources(R.drawable.share_shareselectbydepartment_listview_iv_open,
			R.drawable.share_shareselectbydepartment_listview_iv_close);
			activity.adapter.filterByLevel(1);
			activity.listView.setAdapter(activity.adapter);
			activity.dismissProgressDialog();
			break;
		// Any other message code is ignored and leaves the progress dialog open.
		default:
			break;
		}
	}

}
