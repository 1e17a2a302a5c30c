/*
 * A tap reruns CustomerLoader.loadOfflineData with both flags false, reporting progress to the
 * activity's shared callback.
 */
package com.wellavan.lightwork.directory;

import android.view.View;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class DirectoryRefreshClickListener implements View.OnClickListener{
	final DirectoryActivity activity;
	
	DirectoryRefreshClickListener(DirectoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		CustomerLoader.loadOfflineData(activity.context, false, false, activity.callback);
	}
}
