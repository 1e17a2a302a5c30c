/*
 * Opens the group details screen for the current conversation, passing its target id as groupId,
 * with a slide-in-from-right transition.
 */
package com.wellavan.lightapp.im.activity;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;

class GroupDetailsClickListener implements View.OnClickListener {
	final RcConversationActivity activity;

	GroupDetailsClickListener(RcConversationActivity activity) {
		this.activity = activity;

	}

	@Override
  	public void onClick(View view) {
		activity.startActivity(new Intent(activity.context, GroupDetailsActivity.class).putExtra("groupId", activity.targetId));
		activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}
}
