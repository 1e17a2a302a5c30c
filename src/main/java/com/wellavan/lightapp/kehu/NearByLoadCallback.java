/*
 * Shows a progress dialog while the customer loader runs. When loading ends, it closes the refresh
 * state and the dialog, then may reload the first page.
 */
package com.wellavan.lightapp.kehu;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class NearByLoadCallback implements CustomerLoader.LoadCallback{
	final CMCustomerNearByActivity activity;
	
	NearByLoadCallback(CMCustomerNearByActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		activity.showProgressDialog(activity.getString(R.string.cm_str_offlinedown_hint));
	}

	@Override
	public void onLoaded(int resultCode) {
		activity.listView.finishRefresh(activity.currentPage);
		activity.dismissProgressDialog();
		// A reload happens on result 1 or when autoRefresh is set. autoRefresh is cleared
		// afterwards, so it forces at most one reload.
		if(resultCode == 1 || activity.autoRefresh){//成功了
			activity.reloadFirstPage();
		}
		
		activity.autoRefresh = false;
	}
}
