/*
 * Opens a chat for the tapped contact, first turning the list position into a data index.
 */
package com.wellavan.lightapp.im.contactlist;

import android.view.View;
import android.widget.AdapterView;

class ContactListItemClickListener implements AdapterView.OnItemClickListener {

    final ContactListActivity activity;

    ContactListItemClickListener(ContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Header rows come first: with one header, position 0 gives -1 and is ignored, and
        // position 3 opens index 2.
        int pos = position - activity.listView.getHeaderViewsCount();
        if (pos < 0) {
            return;
        }
        activity.openChat(pos);
    }
}
