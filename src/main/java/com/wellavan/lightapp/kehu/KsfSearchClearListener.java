/*
 * Clear callback for the customer search box; the keyword and the shown results stay as they were
 * when the text is cleared.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.view.SearchView;

class KsfSearchClearListener implements SearchView.ClearListener {
	final KsfSuperCmSearchingActivity activity;

	KsfSearchClearListener(KsfSuperCmSearchingActivity outer) {
		this.activity = outer;
	}
	
	@Override
	public void onSearchCleared() {
		// 清空搜索框时不做处理
	}
}
