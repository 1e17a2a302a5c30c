/*
 * Removes a tapped contact from the selected strip and brings the full contact list, both adapters
 * and the footer in line with the shorter selection.
 */
package com.wellavan.lightapp.im.contactlist;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

import java.util.ArrayList;

class GroupPickSelectedClickListener implements android.widget.AdapterView.OnItemClickListener {
	final GroupPickContactsListActivity activity;
	
	GroupPickSelectedClickListener(GroupPickContactsListActivity selectContactsActivity) {
		this.activity = selectContactsActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EmployeeInfo contact = new EmployeeInfo();
		
		ArrayList<EmployeeInfo> contacts = activity.contactAdapter.getContacts();
		// The position indexes selectedContacts, since this listener serves the selected strip.
		contact = activity.selectedContacts.get(position);
		contact.selected = "0";
		for(int i=0;i<contacts.size();i++){
			if(null != contact && contact.id.equals(contacts.get(i).id)){
				// The main list's entry with the same id is replaced by the now unselected object,
				// so its row redraws unchecked.
				contacts.set(i, contact);
				break;
			}
		}
		activity.selectedContacts.remove(contact);
		activity.contactAdapter.notifyDataSetChanged();
		activity.selectedAdapter.notifyDataSetChanged();
		// Math.max keeps the scroll target at 0 once the last selection is gone.
		activity.selectedListView.setSelection(Math.max(activity.selectedContacts.size() - 1, 0));
		if(activity.selectedContacts.size()  > 0){    	
			activity.selectedLayout.setVisibility(View.VISIBLE);
			// E.g. three selections with one removed give the ok string followed by (2).
			activity.confirmButton.setText(activity.getString(R.string.ok) + "(" + activity.selectedContacts.size() + ")");
		} else {
			activity.selectedLayout.setVisibility(View.GONE);
		}
	}
}
