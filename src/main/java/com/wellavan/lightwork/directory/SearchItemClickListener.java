/*
 * Opens the personnel detail screen for a tapped search result. It fills the extras from
 * activity.results and the department name from OfflineDataStore.
 */
package com.wellavan.lightwork.directory;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final DirectorSearchActivity activity;
	
	SearchItemClickListener(DirectorSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> glance, View contentView, int position, long key) {
		// Header rows are subtracted so the position indexes results directly.
		position -= activity.listView.getHeaderViewsCount();
		Intent intent = new Intent(activity.context, DirectoryPersonnelDetailsActivity.class);
		intent.putExtra("id", activity.results.get(position).id);
		intent.putExtra("name", activity.results.get(position).name);
		intent.putExtra("department", OfflineDataStore.getInstance(activity.context).getDeptName(activity.results.get(position).deptId));
		intent.putExtra("emp_position", activity.results.get(position).position);
		// Search results expose phone and tel fields, which go under the same phone and tel keys
		// that directory rows fill from mobile and telephone.
		intent.putExtra("phone", activity.results.get(position).phone);
		intent.putExtra("tel", activity.results.get(position).tel);
		intent.putExtra("pic_url", activity.results.get(position).picUrl);
		
		// Sending messages is disabled for the logged-in user, when IM is switched off ("0"), or
		// when imStatus is not "1".
		if(LoginConfig.getInstance().getPersonUserId(activity.context).equals(activity.results.get(position).id)||
				"0".equals(LoginConfig.getInstance().getImEnable(activity.context))||
				!"1".equals(activity.results.get(position).imStatus)){
			intent.putExtra("sendable", false);
		}
		
		// The chat name is the tenant id, an underscore, then the employee id.
		intent.putExtra("toChatUsername", LoginConfig.getInstance().getPersonTenantId(activity.context)+"_"+activity.results.get(position).id);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
