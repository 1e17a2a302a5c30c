/*
 * Pull-to-refresh on the promotion list requests the data again, passing false so no progress
 * dialog appears.
 */
package com.wellavan.lightapp.promotion;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RefreshListener implements CustomListview.OnRefreshListener {
	final SalePromotionActivity activity;
	RefreshListener(SalePromotionActivity a)
	{
		activity = a;
	}
	@Override
	public void onRefresh() {
		activity.requestData(false);
	}
}
