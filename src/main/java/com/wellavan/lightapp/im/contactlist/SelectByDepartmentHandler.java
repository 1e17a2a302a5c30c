/*
 * On message code 1 it builds a checkbox-enabled DepartmentTreeAdapter over the activity's
 * allContacts and existingMembers, sets it on the department list and closes the progress dialog.
 */
package com.wellavan.lightapp.im.contactlist;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.contactlist.adapter.DepartmentTreeAdapter;

class SelectByDepartmentHandler extends Handler {
	final GroupPickContactsListSelectByDepartmentActivity activity;

	SelectByDepartmentHandler(GroupPickContactsListSelectByDepartmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			// allContacts and existingMembers are read only now, so they must already be filled
			// when code 1 is sent; other codes are ignored.
			activity.adapter = new DepartmentTreeAdapter(activity, activity.allContacts, activity.existingMembers);
			activity.adapter.setCheckBoxVisible(true);
			activity.adapter.setExpandIcons(R.drawable.share_shareselectbydepartment_listview_iv_open,
					R.drawable.share_shareselectbydepartment_listview_iv_close);
			activity.adapter.filterByLevel(1);
			// The list is found through the activity, as onDestroy clears the static memberListView
			// and a load can end after the screen has closed.
			((ListView) activity.findViewById(R.id.im_grouppickcontactslistselectbydepartment_lv)).setAdapter(activity.adapter);
			activity.dismissProgressDialog();
			break;
		default:
			break;
		}
	}
}
