/*
 * Switches the stock-check screen to the exchange tab. It sets currentCacheKey to hhCacheKey and
 * highlights that tab's label and underline, then redraws the cart before recounting the tabs.
 */
package com.wellavan.lightapp.chexiao;

import android.graphics.Color;
import android.view.View;

/**
 * 切换到换货页签并刷新。
 */
class ExchangeTabClickListener implements View.OnClickListener {

	final CheLiangPanDianActivity activity;
	ExchangeTabClickListener(CheLiangPanDianActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		// A tap is ignored while currentCacheKey already equals either exchange literal.
		if (!activity.currentCacheKey.equals("cxxs_hh_cache")
				&& !activity.currentCacheKey.equals("cxxs_hh_sv_cache")) {
			activity.currentCacheKey = activity.hhCacheKey;
			activity.hhTab.setTextColor(Color.parseColor("#ff9008"));
			activity.xsTab.setTextColor(Color.parseColor("#1a1a1a"));
			activity.thTab.setTextColor(Color.parseColor("#1a1a1a"));
			activity.hhTabLine.setVisibility(View.VISIBLE);
			activity.thTabLine.setVisibility(View.INVISIBLE);
			activity.xsTabLine.setVisibility(View.INVISIBLE);
			activity.refreshCartView();
			activity.updateTabCounts();
		}
	}
}
