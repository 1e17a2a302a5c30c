/*
 * Callback for the customer load started by pull-to-refresh: shows the searching dialog at start,
 * and when done dismisses it and reruns the search with the current keyword.
 */
package com.wellavan.lightapp.kehu;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class SearchLoadCallback implements CustomerLoader.LoadCallback {
	
	private final SearchRefreshListener parent;
	
	SearchLoadCallback(SearchRefreshListener parent) {
		this.parent = parent;
	}
	@Override
	public void onLoadStart() {
		parent.activity.showProgressDialog(parent.activity.getString(R.string.searching));
	}

	@Override
	public void onLoadFinish(int count) {
		parent.activity.dismissProgressDialog();
		parent.activity.search(parent.activity.keyword);
	}
	
}
