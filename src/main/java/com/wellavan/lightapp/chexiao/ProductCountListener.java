package com.wellavan.lightapp.chexiao;

import android.view.View;
import android.widget.LinearLayout;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.JxcCacheItem;
import com.wellavan.base.db.offlinedata.ProductUnit;
import com.wellavan.lightapp.product.view.CountView;

/**
 * Keeps one unit level of a cached product in step with its count views; type 1 and 2 are the
 * first and second levels, and any other value is treated as the third.
 */
class ProductCountListener implements CountView.CountListener {

    final LinearLayout layout;
    final int type;
    final JxcCacheItem cacheEntry;
    final BuFenHuiKuProductModifyActivity activity;

    ProductCountListener(BuFenHuiKuProductModifyActivity activity, LinearLayout layout, int type, JxcCacheItem cacheEntry) {
        this.activity = activity;
        this.layout = layout;
        this.type = type;
        this.cacheEntry = cacheEntry;
    }

    @Override
    public void onUnitChanged(CountView view, ProductUnit spec) {
        if(type == 1) {
            cacheEntry.setFirstUnitId(spec.getId());
            cacheEntry.setFirstUnitName(spec.getName());
        } else if(type == 2) {
            cacheEntry.setSecondUnitId(spec.getId());
            cacheEntry.setSecondUnitName(spec.getName());
        } else {
            cacheEntry.setThirdUnitId(spec.getId());
            cacheEntry.setThirdUnitName(spec.getName());
        }

    }

    @Override
    public void onCountChanged(CountView view, String newCount) {
        // The total is in base units: each view's count times its unit ratio, e.g. 2 at ratio 12
        // plus 3 at ratio 1 gives 27. Counts that do not parse count as 0.
        double sum = 0;
        for(int i = 0; i < layout.getChildCount(); ++i) {
            View v = layout.getChildAt(i);
            if(v instanceof CountView) {
                double specValue = ((CountView) v).getUnit().getRatio();
                double count = StringUtils.parseDouble(((CountView) v).getCount(), 0.0);
                sum += count * specValue;
            }
        }

        if(type == 1){
            cacheEntry.setFirstTotalCount(com.welmerex.gaea.client.util.StringUtils.formatDecimal(sum + ""));
        } else if(type == 2){
            cacheEntry.setSecondTotalCount(com.welmerex.gaea.client.util.StringUtils.formatDecimal(sum + ""));
        } else {
            cacheEntry.setThirdTotalCount(com.welmerex.gaea.client.util.StringUtils.formatDecimal(sum + ""));
        }

    }

}
