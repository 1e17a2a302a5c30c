/*
 * Recomputes the gift quantity from every CountView in giftCountViewJtLayout when any of them
 * changes. Each view's count is multiplied by its unit rate, and the sum is stored in giftCache as
 * one base-unit count. A unit change only records the new unit's id and name.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class ProductSecondTotalListener implements CountView.CountListener {
    final ProductDetailActivityNew activity;

    ProductSecondTotalListener(ProductDetailActivityNew activity) {
        this.activity = activity;
    }

    public void onCountChanged(CountView view, String s) {
        double d = 0.0D;
        for (int i = 0; i < activity.giftCountViewJtLayout.getChildCount(); i++) {
            View view1 = activity.giftCountViewJtLayout.getChildAt(i);
            if (view1 instanceof CountView) {
                double d1 = ((CountView) view1).getUnit().getRate();
                // An unparsable count adds 0. For example, 2 at rate 12 plus 5 at rate 1 gives 29.
                d += StringUtils.parseDouble(((CountView) view1).getCount(), 0.0D) * d1;
            }
        }
        activity.giftCache
            .setCount(StringUtils.stringToDouble((new StringBuilder()).append(d).append("").toString()));
    }

    public void onUnitChanged(CountView view, OfflineProduct unit) {
        activity.giftCache.setUnitId(unit.getId());
        activity.giftCache.setUnitName(unit.getName());
    }
}
