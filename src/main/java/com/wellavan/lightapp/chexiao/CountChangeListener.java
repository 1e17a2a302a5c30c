/*
 * Copies CountView edits into the owning activity's pdCache. A unit change stores the chosen
 * product's id and name as the unit fields, and a count change stores the entered count.
 */
package com.wellavan.lightapp.chexiao;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

/**
 * 数量变更后更新缓存
 *
 */
class CountChangeListener implements CountView.CountListener{

    final BuFenHuiKuProductModifyActivity activity;

    CountChangeListener(BuFenHuiKuProductModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnitChanged(CountView countView, OfflineProduct u) {
        activity.pdCache.setUnitId(u.getId());
        activity.pdCache.setUnitName(u.getName());
    }

    @Override
    public void onCountChanged(CountView countView, String count) {
        // The count arrives as text, so it goes through StringUtils.parseNumber before it is
        // stored.
        activity.pdCache.setCount(StringUtils.parseNumber(count));
    }
}
