/*
 * Starts the screen for removing members from the current group and passes it the group id. Its
 * result returns to the group details activity under request code 5.
 */
package com.wellavan.lightapp.im.activity;

import android.content.Intent;
import android.view.View;

import com.wellavan.lightapp.im.contactlist.DeleteContactsActivity;

class DeleteContactsClickListener implements View.OnClickListener {
	final GroupDetailsActivity.GroupMembersAdapter host;

	DeleteContactsClickListener(GroupDetailsActivity.GroupMembersAdapter host) {
		this.host = host;

	}

	@Override
	public void onClick(View view) {
		// 删除群成员
		Intent intent = new Intent(host.activity,
				DeleteContactsActivity.class);
		intent.putExtra("groupId", host.activity.groupId);

		host.activity.startActivityForResult(intent, 5);
	}
}
