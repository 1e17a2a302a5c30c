/*
 * Opens the adapter's call dialog for one contact row when its call icon is tapped, using the row
 * map's "linkman_mobile" value as the number.
 */
package com.wellavan.lightapp.kehu.model;

import android.view.View;

import java.util.HashMap;

class CallIconClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;

	final HashMap contact;
	
	CallIconClickListener(ContactListAdapter adapter,HashMap contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

    @Override
    public void onClick(View v) {
		adapter.showCallDialog((String)contact.get("linkman_mobile"));
    }

}
