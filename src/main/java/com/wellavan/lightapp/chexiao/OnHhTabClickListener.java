/*
 * Switches XiaoShouDanTianXieActivity to the Hh tab. It picks the senior-visit or the normal Hh
 * cache key, highlights the Hh text and underline while dimming the other three tabs, then reloads
 * the list and tab titles.
 */
package com.wellavan.lightapp.chexiao;

import android.graphics.Color;
import android.view.View;

class OnHhTabClickListener implements View.OnClickListener {
	final XiaoShouDanTianXieActivity activity;

	OnHhTabClickListener(final XiaoShouDanTianXieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicking the tab that is already active does nothing, so no reload happens.
		if (activity.currentCacheKey.equals("cxxs_hh_cache") || activity.currentCacheKey.equals("cxxs_hh_sv_cache")) {
			return;
		}

		activity.currentCacheKey = activity.isSeniorVisit ? "cxxs_hh_sv_cache" : "cxxs_hh_cache";

		activity.tabHhText.setTextColor(Color.parseColor("#ff9008"));
		activity.tabThText.setTextColor(Color.parseColor("#1a1a1a"));
		activity.tabXsText.setTextColor(Color.parseColor("#1a1a1a"));
		activity.tabDhhText.setTextColor(Color.parseColor("#1a1a1a"));

		activity.tabLineHh.setVisibility(View.VISIBLE);
		activity.tabLineTh.setVisibility(View.INVISIBLE);
		activity.tabLineXs.setVisibility(View.INVISIBLE);
		activity.tabLineDhh.setVisibility(View.INVISIBLE);

		activity.refreshView();
		activity.updateTabTitles();
	}
}
