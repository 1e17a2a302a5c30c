/*
 * Forwards a tap on a contact row's detail view to CMContactActivity.openDetails with the row
 * position, and does nothing when the adapter's context is any other kind.
 */
package com.wellavan.lightapp.kehu.model;

import android.view.View;

import com.wellavan.lightapp.kehu.CMContactActivity;

class ContactItemClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;

	final int position;
	
	ContactItemClickListener(ContactListAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

    @Override
    public void onClick(View v) {
    	if(adapter.context instanceof CMContactActivity){
			((CMContactActivity)adapter.context).openDetails(position);
		}
    }

}
