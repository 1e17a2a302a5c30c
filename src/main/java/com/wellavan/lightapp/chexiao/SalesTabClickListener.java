/*
 * Switches the stock-check screen to the sales tab. It sets currentCacheKey to zcCacheKey and
 * highlights that tab's label and underline, then redraws the cart before recounting the tabs.
 */
package com.wellavan.lightapp.chexiao;

import android.graphics.Color;
import android.view.View;

/**
 * 切换到销售页签并刷新。
 */
class SalesTabClickListener implements View.OnClickListener {

	final CheLiangPanDianActivity activity;
	SalesTabClickListener(CheLiangPanDianActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		// A tap is ignored while currentCacheKey already equals either sales literal.
		if (!activity.currentCacheKey.equals("cxxs_xs_cache")
				&& !activity.currentCacheKey.equals("cxxs_xs_sv_cache")) {
			activity.currentCacheKey = activity.zcCacheKey;
			activity.xsTab.setTextColor(Color.parseColor("#ff9008"));
			activity.thTab.setTextColor(Color.parseColor("#1a1a1a"));
			activity.hhTab.setTextColor(Color.parseColor("#1a1a1a"));
			activity.xsTabLine.setVisibility(View.VISIBLE);
			activity.thTabLine.setVisibility(View.INVISIBLE);
			activity.hhTabLine.setVisibility(View.INVISIBLE);
			activity.refreshCartView();
			activity.updateTabCounts();
		}
	}
}
