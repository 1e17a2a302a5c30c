/*
 * Ties a CustomerLoader run to GroupPickContactsListActivity: on start it shows a progress dialog
 * with the offline-download hint, and on finish it ends the pull-refresh, closes the dialog and
 * reloads the contacts.
 */
package com.wellavan.lightapp.im.contactlist;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class GroupPickLoadListener implements CustomerLoader.LoadCallback {
	final GroupPickContactsListActivity activity;
	GroupPickLoadListener(GroupPickContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showProgressDialog(activity.getString(R.string.cm_str_offlinedown_hint));
	}

	@Override
	public void onFinish(int count) {
		activity.contactListView.onRefreshComplete("");
		activity.dismissProgressDialog();
		activity.loadContacts();
	}
}
