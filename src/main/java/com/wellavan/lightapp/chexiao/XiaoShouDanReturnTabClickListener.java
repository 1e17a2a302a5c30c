/*
 * Switches the entry screen to the return tab: picks the senior-visit or normal return cache key,
 * highlights the return tab text and underline while dimming the sales, exchange and dhh tabs,
 * then refreshes the content and the tab titles.
 */
package com.wellavan.lightapp.chexiao;

import android.graphics.Color;
import android.view.View;

/**
 * Switches to the return (th) tab.
 * Same pattern as SaleTabClickListener but toggles the th tab highlight.
 */
class XiaoShouDanReturnTabClickListener implements View.OnClickListener {
    final XiaoShouDanTianXieActivity activity;

    XiaoShouDanReturnTabClickListener(XiaoShouDanTianXieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Either return key counts as already being on this tab, so clicking it again does
        // nothing.
        if (!activity.currentCacheKey.equals("cxxs_th_cache")
                && !activity.currentCacheKey.equals("cxxs_th_sv_cache")) {
            // The isSeniorVisit flag decides which of the two return keys becomes current.
            activity.currentCacheKey = activity.isSeniorVisit
                    ? "cxxs_th_sv_cache" : "cxxs_th_cache";
            activity.tabThText.setTextColor(Color.parseColor("#ff9008"));
            activity.tabXsText.setTextColor(Color.parseColor("#1a1a1a"));
            activity.tabHhText.setTextColor(Color.parseColor("#1a1a1a"));
            activity.tabDhhText.setTextColor(Color.parseColor("#1a1a1a"));
            activity.tabLineTh.setVisibility(View.VISIBLE);
            activity.tabLineXs.setVisibility(View.INVISIBLE);
            activity.tabLineHh.setVisibility(View.INVISIBLE);
            activity.tabLineDhh.setVisibility(View.INVISIBLE);
            // Called only after currentCacheKey and the tab styles have been updated.
            activity.refreshView();
            activity.updateTabTitles();
        }
    }
}
