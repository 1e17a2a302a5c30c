/*
 * Starts a CustomerLoader run when the list is pulled to refresh, and reports back through the
 * activity's loader callback.
 */
package com.wellavan.lightapp.im.contactlist;

import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class ContactListRefreshListener implements CustomListview.OnRefreshListener {

    final ContactListActivity activity;

    ContactListRefreshListener(ContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        CustomerLoader.load(activity, false, activity.loader);
    }
}
