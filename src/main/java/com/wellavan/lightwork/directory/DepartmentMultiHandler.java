/*
 * On message 1, builds the multi-select DirectoryAdapter from the activity's dataList, config and
 * preselected ids. It wires the count listener that restyles the confirm button, expands the tree
 * to level 1 and attaches the adapter to the list.
 */
package com.wellavan.lightwork.directory;

import android.os.Handler;
import android.os.Message;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightwork.directory.adapter.DirectoryAdapter;

class DepartmentMultiHandler extends Handler {
	final DirectoryDepartmentSelectMultiModeActivity activity;
	
	DepartmentMultiHandler(DirectoryDepartmentSelectMultiModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.adapter = new DirectoryAdapter(activity, activity.dataList, activity.config);
			activity.adapter.setSelectedIds(activity.selectedIds);
			activity.adapter.setShowCheckBox(activity.config.showCheckBox);
			activity.adapter.setShowCheckBox(true);
			activity.adapter.setSelectionCountListener(new CheckCountListener(this));
			activity.adapter.setIconResources(R.drawable.share_shareselectbydepartment_listview_iv_open,
					R.drawable.share_shareselectbydepartment_listview_iv_close,
					R.drawable.share_shareselectbydepartment_listview_iv_open_select,
					R.drawable.share_shareselectbydepartment_listview_iv_close_select,
					R.drawable.directory_leaf, 
					R.drawable.directory_leaf_select);
			activity.adapter.expandToLevel(1);
			// In select mode 1, tapping an item confirms at once through CheckItemListener; other
			// modes get no item listener here.
			if (activity.config.selectMode == 1) {
				activity.adapter.setItemClickListener(new CheckItemListener(this));
			}
			activity.adapter.setSelectable(activity.config.selectable);
			activity.listView.setAdapter(activity.adapter);
			activity.dismissProgressDialog();
			break;
		// Unlike message 1, other codes only close the progress dialog and leave the list without
		// a new adapter.
		default:
			activity.dismissProgressDialog();
			break;
		}
	}

}
