package com.wellavan.lightapp.view;

import android.text.Editable;

/**
 * 搜索关键字变化回调, taken by SearchView as a key-changed listener.
 */
public interface SearchTextListener extends SearchView.SearchViewListener {
	@Override
	default void onTextChanged(Editable text) {
		onSearchTextChanged(text);
	}

	void onSearchTextChanged(Editable text);
}
