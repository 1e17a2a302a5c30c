/*
 * Handles @-mention input in a conversation by opening the member picker screen, with the
 * conversation target passed as groupId.
 */
package com.wellavan.lightapp.im.activity;

import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.contactlist.AtActivity;

import io.rong.imkit.mention.IMentionedInputListener;
import io.rong.imlib.model.Conversation;

class MentionInputListener implements IMentionedInputListener {
	final RcConversationActivity activity;

	MentionInputListener(RcConversationActivity activity) {
		this.activity = activity;

	}

	@Override
	public boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId) {
		Intent intent = new Intent(activity.context, AtActivity.class);
		intent.putExtra("groupId", targetId);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
		// Returning true marks the mention input as handled by this listener.
		return true;
	}
}
