/*
 * Starts a CustomerLoader run when the contact list is pulled to refresh, and reports back through
 * the activity's loadCallback.
 */
package com.wellavan.lightapp.im.contactlist;

import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class GroupPickRefreshListener implements CustomListview.OnRefreshListener {
	final GroupPickContactsListActivity activity;
	GroupPickRefreshListener(GroupPickContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		CustomerLoader.load(activity, false,
				activity.loadCallback);
	}
}
