package com.wellavan.lightapp.im.activity;

import android.view.View;
import android.widget.AdapterView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;

/**
 * Opens the conversation of the tapped result.
 */
class ChatHistoryItemClickListener implements AdapterView.OnItemClickListener {
	final ChatHistorySearchActicity activity;

	ChatHistoryItemClickListener(ChatHistorySearchActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - activity.listView.getHeaderViewsCount();
		if (index < 0 || index >= activity.adapter.getCount()) {
			return;
		}
		UIConversation conversation = activity.adapter.getItem(index);
		RongIM.getInstance().startConversation(activity, conversation.getConversationType(),
				conversation.getConversationTargetId(), conversation.getUIConversationTitle());
	}
}
