/*
 * Opens the personnel detail screen for a tapped directory row. It passes the employee's fields
 * plus the department name, which it looks up in OfflineDataStore from deptId.
 */
package com.wellavan.lightwork.directory;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

import java.util.ArrayList;

class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
	final DirectoryActivity activity;
	
	DirectoryItemClickListener(DirectoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> glance, View contentView, int position, long key) {
		// Header rows count in the list's positions but not in the adapter's items, so with one
		// header a tap at position 3 reads items[2].
		position -= activity.listView.getHeaderViewsCount();
		ArrayList<EmployeeInfo> items = activity.adapter.getItems();
		Intent intent = new Intent(activity.context, DirectoryPersonnelDetailsActivity.class);
		intent.putExtra("id", items.get(position).id);
		intent.putExtra("name", items.get(position).name);
		intent.putExtra("department", OfflineDataStore.getInstance(activity.context).getDeptName(items.get(position).deptId));
		intent.putExtra("emp_position", items.get(position).position);
		intent.putExtra("phone", items.get(position).mobile);
		intent.putExtra("tel", items.get(position).telephone);
		intent.putExtra("pic_url", items.get(position).picUrl);
		
		// Messaging is turned off when the row is the logged-in user, when IM is disabled ("0"),
		// or when the employee's imStatus is anything but "1".
		if(LoginConfig.getInstance().getPersonUserId(activity.context).equals(items.get(position).id)||
				"0".equals(LoginConfig.getInstance().getImEnable(activity.context))||
				!"1".equals(items.get(position).imStatus)){
			intent.putExtra("sendable", false);
		}
		
		// The chat name joins tenant id and employee id with an underscore, so t1 and 42 give
		// t1_42.
		intent.putExtra("toChatUsername", LoginConfig.getInstance().getPersonTenantId(activity.context)+"_"+items.get(position).id);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
