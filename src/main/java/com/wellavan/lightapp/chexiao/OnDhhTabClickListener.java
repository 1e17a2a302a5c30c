/*
 * Switches XiaoShouDanTianXieActivity to the Dhh tab. It picks the senior-visit or the normal Dhh
 * cache key, highlights the Dhh text and underline while dimming the other three tabs, then
 * reloads the list and tab titles.
 */
package com.wellavan.lightapp.chexiao;

import android.graphics.Color;
import android.view.View;

class OnDhhTabClickListener implements View.OnClickListener {

	final XiaoShouDanTianXieActivity activity;

	OnDhhTabClickListener(final XiaoShouDanTianXieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicking the tab that is already active does nothing, so no reload happens.
		if (activity.currentCacheKey.equals("cxxs_dhh_cache") || activity.currentCacheKey.equals("cxxs_dhh_sv_cache")) {
			return;
		}

		activity.currentCacheKey = activity.isSeniorVisit ? "cxxs_dhh_sv_cache" : "cxxs_dhh_cache";

		activity.tabDhhText.setTextColor(Color.parseColor("#ff9008"));
		activity.tabHhText.setTextColor(Color.parseColor("#1a1a1a"));
		activity.tabThText.setTextColor(Color.parseColor("#1a1a1a"));
		activity.tabXsText.setTextColor(Color.parseColor("#1a1a1a"));

		activity.tabLineDhh.setVisibility(View.VISIBLE);
		activity.tabLineHh.setVisibility(View.INVISIBLE);
		activity.tabLineTh.setVisibility(View.INVISIBLE);
		activity.tabLineXs.setVisibility(View.INVISIBLE);

		activity.refreshView();
		activity.updateTabTitles();
	}

}
