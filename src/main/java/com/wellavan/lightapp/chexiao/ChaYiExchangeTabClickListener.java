/*
 * Switches the difference screen to the exchange tab. It sets the activity's cacheKey, recolors
 * the three tab labels and shows only the exchange underline, then rebuilds the titles and the
 * list.
 */
package com.wellavan.lightapp.chexiao;

import android.graphics.Color;
import android.view.View;

/**
 * 差异界面切换到换货页签并刷新列表。
 */
class ChaYiExchangeTabClickListener implements View.OnClickListener {

	final CheLiangPanDianChaYiActivity activity;
	ChaYiExchangeTabClickListener(CheLiangPanDianChaYiActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		// Nothing happens when cacheKey already equals either exchange literal, so a repeat tap on
		// the active tab does not reload anything.
		if (!activity.cacheKey.equals("cxxs_hh_cache")
				&& !activity.cacheKey.equals("cxxs_hh_sv_cache")) {
			activity.cacheKey = activity.exchangeCacheKey;
			activity.tabExchange.setTextColor(Color.parseColor("#ff9008"));
			activity.tabReturn.setTextColor(Color.parseColor("#1a1a1a"));
			activity.tabSales.setTextColor(Color.parseColor("#1a1a1a"));
			activity.updateTabTitles();
			activity.tabLineExchange.setVisibility(View.VISIBLE);
			activity.tabLineReturn.setVisibility(View.INVISIBLE);
			activity.tabLineSales.setVisibility(View.INVISIBLE);
			activity.refreshList();
		}
	}
}
