/*
 * Opens the contact picker to add members to the current group, passing groupId, with a slide
 * transition. The result returns to the group details activity under request code 0.
 */
package com.wellavan.lightapp.im.activity;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.contactlist.GroupPickContactsListActivity;

class PickContactsClickListener implements View.OnClickListener {
	final GroupDetailsActivity.GroupMembersAdapter host;

	PickContactsClickListener(GroupDetailsActivity.GroupMembersAdapter host) {
		this.host = host;

	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(host.activity,
				GroupPickContactsListActivity.class)
				.putExtra("groupId", host.activity.groupId);
		host.activity.startActivityForResult(intent, 0);
		host.activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

}
