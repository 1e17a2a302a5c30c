/*
 * Loads the next page of nearby customers when the list asks for more, advancing currentPage
 * before requesting it.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.view.CustomerNearByListview;

class NearByNextPageListener implements CustomerNearByListview.OnHistoryListener{
	final CMCustomerNearByActivity activity;
	
	NearByNextPageListener(CMCustomerNearByActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLoadHistory() {
		activity.currentPage++;
		activity.loadPage(activity.currentPage);
	}
}
