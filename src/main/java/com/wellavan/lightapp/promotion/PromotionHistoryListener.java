/*
 * Answers the list's history callback with no action; the stored activity is not used here.
 */
package com.wellavan.lightapp.promotion;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class PromotionHistoryListener implements CustomListview.HistoryListener {
	final SalePromotionActivity activity;
	PromotionHistoryListener(SalePromotionActivity a)
	{
		activity=a;
	}
	@Override
	public void onHistory() {
	}
}
