/*
 * Switches the difference screen to the sales tab. It sets the activity's cacheKey, recolors the
 * three tab labels and shows only the sales underline, then rebuilds the titles and the list.
 */
package com.wellavan.lightapp.chexiao;

import android.graphics.Color;
import android.view.View;

/**
 * 差异界面切换到销售页签并刷新列表。
 */
class ChaYiSalesTabClickListener implements View.OnClickListener {

	final CheLiangPanDianChaYiActivity activity;
	ChaYiSalesTabClickListener(CheLiangPanDianChaYiActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		// Nothing happens when cacheKey already equals either sales literal, so a repeat tap on
		// the active tab does not reload anything.
		if (!activity.cacheKey.equals("cxxs_xs_cache")
				&& !activity.cacheKey.equals("cxxs_xs_sv_cache")) {
			activity.cacheKey = activity.salesCacheKey;
			activity.tabSales.setTextColor(Color.parseColor("#ff9008"));
			activity.tabReturn.setTextColor(Color.parseColor("#1a1a1a"));
			activity.tabExchange.setTextColor(Color.parseColor("#1a1a1a"));
			activity.updateTabTitles();
			activity.tabLineSales.setVisibility(View.VISIBLE);
			activity.tabLineReturn.setVisibility(View.INVISIBLE);
			activity.tabLineExchange.setVisibility(View.INVISIBLE);
			activity.refreshList();
		}
	}
}
