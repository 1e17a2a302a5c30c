/*
 * Retry sends the current queryParam again without changing the page or the refreshing flag.
 */
package com.wellavan.lightapp.dms.fahuodanqueren;

import android.view.View;

/**
 * 重新加载
 */
class FhdSearchClickListener implements View.OnClickListener {
    final DMSFHDOrderListActivity activity;
    FhdSearchClickListener(DMSFHDOrderListActivity activity) {this.activity = activity;}
    
	@Override
	public void onClick(View v) {
		activity.requestOrders(activity.queryParam);
	}

}
