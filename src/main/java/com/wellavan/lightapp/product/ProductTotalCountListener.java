/*
 * Recomputes the sale quantity from every CountView in saleCountViewJtLayout when any of them
 * changes. Each view's count is multiplied by its unit rate, and the sum is stored in productCache
 * as a base-unit count before updateFee runs. A unit change only records the new unit's id and
 * name.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class ProductTotalCountListener implements CountView.CountListener {
    final ProductDetailActivityNew activity;

    ProductTotalCountListener(ProductDetailActivityNew activity) {
        this.activity = activity;
    }

    public void onCountChanged(CountView view, String s) {
        double d = 0.0D;
        for (int i = 0; i < activity.saleCountViewJtLayout.getChildCount(); i++) {
            View view1 = activity.saleCountViewJtLayout.getChildAt(i);
            if (view1 instanceof CountView) {
                double d1 = ((CountView) view1).getUnit().getRate();
                // An unparsable count adds 0. For example, 3 at rate 12 plus 4 at rate 1 gives 40.
                d += StringUtils.parseDouble(((CountView) view1).getCount(), 0.0D) * d1;
            }
        }

        activity.productCache.setCount(StringUtils.stringToDouble((new StringBuilder()).append(d).append("").toString()));
        activity.updateFee();
    }

    public void onUnitChanged(CountView view, OfflineProduct unit) {
        activity.productCache.setUnitId(unit.getId());
        activity.productCache.setUnitName(unit.getName());
    }
}
