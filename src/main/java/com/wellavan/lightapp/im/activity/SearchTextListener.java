package com.wellavan.lightapp.im.activity;

import com.wellavan.lightapp.view.SearchView;

/**
 * Filters the conversations as the keyword is typed.
 */
class SearchTextListener implements SearchView.SearchViewListener {
	final ChatHistorySearchActicity activity;

	SearchTextListener(ChatHistorySearchActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryChanged(String key) {
		activity.filterConversations(key);
	}
}
