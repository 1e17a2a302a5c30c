/*
 * Passes the list view's load-more request to the owner's loadNextPage, the same method
 * RefreshListener calls for a history load.
 */
package com.wellavan.lightapp.product;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class LoadMoreListener implements CustomListview.OnRefreshListener {
	final BaseProductSelectActivityDMS owner;

	LoadMoreListener(BaseProductSelectActivityDMS owner) {
		this.owner = owner;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.wellavan.lightapp.dailyreport.view.CustomListview.OnRefreshListener#onLoadMore()
	 */
	@Override
	public void onLoadMore() {
		owner.loadNextPage();
	}
}
