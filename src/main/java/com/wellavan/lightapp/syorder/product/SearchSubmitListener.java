/*
 * Handles a submit from the search box. A non-empty key starts a search through performSearch; an
 * empty or null key only refreshes whether the search history is shown.
 */
package com.wellavan.lightapp.syorder.product;

import android.text.TextUtils;

import com.wellavan.lightapp.view.SearchView;

/**
 * 执行搜索
 * 
 */
class SearchSubmitListener implements SearchView.OnSearchListener{
	final SyProductSearchActivityNew activity;

	SearchSubmitListener(SyProductSearchActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onSearch(String key) {
		// 点击搜索按钮时执行搜索
		if (!TextUtils.isEmpty(key)) {
			activity.performSearch(key, null, true, true, false,true);
		} else {
			activity.updateHistoryVisibility();
		}

	}
}
