/*
 * Switches the stock-check screen to the return tab. It sets currentCacheKey to thCacheKey and
 * highlights that tab's label and underline, then redraws the cart before recounting the tabs.
 */
package com.wellavan.lightapp.chexiao;

import android.graphics.Color;
import android.view.View;

/**
 * 切换到退货页签并刷新。
 */
class ReturnTabClickListener implements View.OnClickListener {

	final CheLiangPanDianActivity activity;
	ReturnTabClickListener(CheLiangPanDianActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		// A tap is ignored while currentCacheKey already equals either return literal.
		if (!activity.currentCacheKey.equals("cxxs_th_cache")
				&& !activity.currentCacheKey.equals("cxxs_th_sv_cache")) {
			activity.currentCacheKey = activity.thCacheKey;
			activity.thTab.setTextColor(Color.parseColor("#ff9008"));
			activity.xsTab.setTextColor(Color.parseColor("#1a1a1a"));
			activity.hhTab.setTextColor(Color.parseColor("#1a1a1a"));
			activity.thTabLine.setVisibility(View.VISIBLE);
			activity.xsTabLine.setVisibility(View.INVISIBLE);
			activity.hhTabLine.setVisibility(View.INVISIBLE);
			activity.refreshCartView();
			activity.updateTabCounts();
		}
	}
}
