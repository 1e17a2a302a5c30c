package com.wellavan.lightapp.view;

/**
 * 清空回调, taken by SearchView as a clear listener.
 */
public interface ValueListener extends SearchView.SearchViewListener {
	@Override
	default void onClear() {
		onValueCleared();
	}

	void onValueCleared();
}
