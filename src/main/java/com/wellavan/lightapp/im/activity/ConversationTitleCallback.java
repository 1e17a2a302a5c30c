/*
 * Recomputes the conversation title when its ItemCallback fires onPause. The other three callbacks
 * do nothing.
 */
package com.wellavan.lightapp.im.activity;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.listener.ItemCallback;
import com.wellavan.base.db.im.RongYunGroup;
import com.wellavan.base.db.im.RongYunGroupDbManager;
import com.wellavan.lightapp.im.utils.ChatUtil;

import io.rong.imlib.model.Conversation;

class ConversationTitleCallback implements ItemCallback {
	final RcConversationActivity activity;

	ConversationTitleCallback(RcConversationActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onStart(Object o) {
	}

	@Override
	public void onStop(Object o) {
	}

	@Override
	public void onPause(Object o) {
		// Group chats build the title from the locally stored group plus the stored member count.
		// If getChatTitle yields Sales and 5 members are stored, the title becomes Sales(5).
		if (activity.conversationType
				.equals(Conversation.ConversationType.GROUP)) {
			RongYunGroup group = RongYunGroupDbManager
					.getInstance().getGroup(
							activity.targetId);
			activity.displayName = ChatUtil
					.getChatTitle(
							group,
							activity.getString(R.string.group));
			activity.displayName = activity.displayName
					+ "("
					+ RongYunGroupDbManager
							.getInstance()
							.countGroupMembers(
									activity.targetId)
					+ ")";

			activity.updateTitle(
					activity.conversationType,
					activity.targetId);

		} else {
			// Other conversation types take the title from the title query parameter of the
			// intent's data URI, so that URI must be present.
			activity.displayName = activity
					.getIntent().getData()
					.getQueryParameter("title");
			activity.updateTitle(
					activity.conversationType,
					activity.targetId);
		}
	}

	@Override
	public void onResume(Object o) {
	}
}
