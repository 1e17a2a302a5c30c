/*
 * Keeps the DMS sale cart item's unit and count in step with the CountView rows in
 * saleCountContainer. After each count change it recalculates the amount from the new total.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class DmsTotalCountListener implements CountView.CountListener {
    final ProductDetailActivityNewForDMS activity;

    DmsTotalCountListener(ProductDetailActivityNewForDMS dms) {
        activity = dms;
    }

    @Override
    public void onUnitChanged(CountView countView, OfflineProduct unit) {
        activity.cartItem.setUnitId(unit.getUnitId());
        activity.cartItem.setUnitName(unit.getUnitName());
    }

    @Override
    public void onCountChanged(CountView countView, String count) {
        // Every row is re-read on each change, so the count is always the sum of row count times
        // unit rate. For example, 2 at rate 12 plus 1 at rate 6 gives 30.
        double total = 0;
        for (int i = 0; i < activity.saleCountContainer.getChildCount(); i++) {
            View child = activity.saleCountContainer.getChildAt(i);
            // Non-CountView children are skipped, and rows whose text does not parse add 0.0.
            if (child instanceof CountView) {
                double chilPrice = ((CountView) child).getUnit().getRate();
                double chiCount = StringUtils.parseDouble(((CountView) child).getCount(), 0.0);
                total += chilPrice * chiCount;
            }
        }
        activity.cartItem.setCount(StringUtils.toDouble(total + ""));
        // This runs after setCount so that the recalculated amount uses the new total.
        activity.recalcAmount();
    }
}
