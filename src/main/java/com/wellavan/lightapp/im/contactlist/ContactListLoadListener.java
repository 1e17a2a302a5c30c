/*
 * Ties a CustomerLoader run to ContactListActivity: on start it shows a progress dialog with the
 * offline-download hint, and on finish it ends the pull-refresh, closes the dialog and rebuilds
 * the contacts.
 */
package com.wellavan.lightapp.im.contactlist;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class ContactListLoadListener implements CustomerLoader.LoadCallback {

    final ContactListActivity activity;

    ContactListLoadListener(ContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgressDialog(activity
                .getString(R.string.cm_str_offlinedown_hint));
    }

    @Override
    public void onFinish(int count) {
        activity.listView.onRefreshComplete("");
        activity.dismissProgressDialog();
        activity.refreshContacts();
    }
}
