/*
 * Switches the entry screen to the sales tab: picks the senior-visit or normal sales cache key,
 * highlights the sales tab text and underline while dimming the return, exchange and dhh tabs,
 * then refreshes the content and the tab titles.
 */
package com.wellavan.lightapp.chexiao;

import android.graphics.Color;
import android.view.View;

/**
 * Switches to the sales tab when it is clicked.
 * Only switches if not already on the sales tab.
 */
class SaleTabClickListener implements View.OnClickListener {
    final XiaoShouDanTianXieActivity activity;

    SaleTabClickListener(XiaoShouDanTianXieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Either sales key counts as already being on this tab, so clicking it again does nothing.
        if (!activity.currentCacheKey.equals("cxxs_xs_cache")
                && !activity.currentCacheKey.equals("cxxs_xs_sv_cache")) {
            // The isSeniorVisit flag decides which of the two sales keys becomes current.
            activity.currentCacheKey = activity.isSeniorVisit
                    ? "cxxs_xs_sv_cache" : "cxxs_xs_cache";
            activity.tabXsText.setTextColor(Color.parseColor("#ff9008"));
            activity.tabThText.setTextColor(Color.parseColor("#1a1a1a"));
            activity.tabHhText.setTextColor(Color.parseColor("#1a1a1a"));
            activity.tabDhhText.setTextColor(Color.parseColor("#1a1a1a"));
            activity.tabLineXs.setVisibility(View.VISIBLE);
            activity.tabLineTh.setVisibility(View.INVISIBLE);
            activity.tabLineHh.setVisibility(View.INVISIBLE);
            activity.tabLineDhh.setVisibility(View.INVISIBLE);
            // Called only after currentCacheKey and the tab styles have been updated.
            activity.refreshView();
            activity.updateTabTitles();
        }
    }
}
