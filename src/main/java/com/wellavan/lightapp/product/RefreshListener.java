/*
 * Treats the list's history load as a next-page request, calling the owner's loadNextPage just as
 * LoadMoreListener does.
 */
package com.wellavan.lightapp.product;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RefreshListener implements CustomListview.HistoryListener {
	final BaseProductSelectActivityDMS owner;

	RefreshListener(BaseProductSelectActivityDMS owner) {
		this.owner = owner;
	}

	@Override
	public void onLoad() {
		owner.loadNextPage();
	}
}
