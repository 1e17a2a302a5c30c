/*
 * Searches as the user types: each change to non-empty text becomes activity.keyword and starts a
 * search, so typing "ab" searches "a" then "ab"; emptied text starts nothing.
 */
package com.wellavan.lightapp.kehu;

import android.text.Editable;

import com.wellavan.lightapp.view.SearchView;

class KsfSearchTextListener implements SearchView.TextListener {
	final KsfSuperCmSearchingActivity activity;

	KsfSearchTextListener(KsfSuperCmSearchingActivity outer) {
		this.activity = outer;
	}
	
	@Override
	public void onTextChanged(Editable s) {
		if (s != null && s.toString().length() > 0) {
			// 重新开始搜索
			activity.keyword = s.toString();
			activity.startSearch();
		}
	}
}
