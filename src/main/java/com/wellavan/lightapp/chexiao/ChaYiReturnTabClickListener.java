/*
 * Switches the difference screen to the return tab. It sets the activity's cacheKey, recolors the
 * three tab labels and shows only the return underline, then rebuilds the titles and the list.
 */
package com.wellavan.lightapp.chexiao;

import android.graphics.Color;
import android.view.View;

/**
 * 差异界面切换到退货页签并刷新列表。
 */
class ChaYiReturnTabClickListener implements View.OnClickListener {

	final CheLiangPanDianChaYiActivity activity;
	ChaYiReturnTabClickListener(CheLiangPanDianChaYiActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		// Nothing happens when cacheKey already equals either return literal, so a repeat tap on
		// the active tab does not reload anything.
		if (!activity.cacheKey.equals("cxxs_th_cache")
				&& !activity.cacheKey.equals("cxxs_th_sv_cache")) {
			activity.cacheKey = activity.returnCacheKey;
			activity.tabReturn.setTextColor(Color.parseColor("#ff9008"));
			activity.tabSales.setTextColor(Color.parseColor("#1a1a1a"));
			activity.tabExchange.setTextColor(Color.parseColor("#1a1a1a"));
			activity.updateTabTitles();
			activity.tabLineReturn.setVisibility(View.VISIBLE);
			activity.tabLineSales.setVisibility(View.INVISIBLE);
			activity.tabLineExchange.setVisibility(View.INVISIBLE);
			activity.refreshList();
		}
	}
}
