/*
 * Opens a group chat for the tapped group. It then closes the contact-picking screen through
 * EventCenter and leaves the group list.
 */
package com.wellavan.lightapp.im.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.im.RongYunGroup;
import com.wellavan.lightapp.im.contactlist.GroupPickContactsListActivity;

import io.rong.imkit.RongIM;

class GroupsItemClickListener implements AdapterView.OnItemClickListener {
	final GroupsActivity activity;

	GroupsItemClickListener(GroupsActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly, with no header offset. When the adapter returns null no
		// chat starts, but both screens still close.
		RongYunGroup group = (RongYunGroup) activity.groupAdapter.getItem(position);
		if (group != null)
			RongIM.getInstance().startGroupChat(activity.mContext,
					group.getKey(), activity.getString(R.string.group));
		EventCenter.getInstance().postEvent("close_activity",
				null, GroupPickContactsListActivity.class);
		activity.back();
	}
}
