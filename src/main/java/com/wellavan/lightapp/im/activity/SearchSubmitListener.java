package com.wellavan.lightapp.im.activity;

import com.wellavan.lightapp.view.SearchView;

/**
 * Filters the conversations when the search key is submitted.
 */
class SearchSubmitListener implements SearchView.SearchViewListener {
	final ChatHistorySearchActicity activity;

	SearchSubmitListener(ChatHistorySearchActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryChanged(String key) {
		activity.filterConversations(key);
	}
}
