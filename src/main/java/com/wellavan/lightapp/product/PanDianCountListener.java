/*
 * Keeps the PanDian cart item's unit and count in step with the CountView rows in
 * countJtContainer. Each change sums every row, converted by its unit rate, and then refreshes the
 * cy text.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class PanDianCountListener implements CountView.CountListener {
    final ProductDetailActivityNewPanDian activity;

    PanDianCountListener(ProductDetailActivityNewPanDian jxq) {
        activity = jxq;
    }

    @Override
    public void onUnitChanged(CountView countView, OfflineProduct unit) {
        activity.cartItem.setUnitId(unit.getUnitId());
        activity.cartItem.setUnitName(unit.getUnitName());
    }

    @Override
    public void onCountChanged(CountView countView, String count) {
        // Every row is re-read on each change, so the count is always the full sum of row count
        // times unit rate. For example, 4 at rate 6 plus 2 at rate 1 gives 26.
        double total = 0;
        for (int i = 0; i < activity.countJtContainer.getChildCount(); i++) {
            View child = activity.countJtContainer.getChildAt(i);
            // Non-CountView children are skipped, and unparsable row text adds 0.0.
            if (child instanceof CountView) {
                double chilPrice = ((CountView) child).getUnit().getRate();
                double chiCount = StringUtils.parseDouble(((CountView) child).getCount(), 0.0);
                total += chilPrice * chiCount;
            }
        }
        activity.cartItem.setCount(StringUtils.toDouble(total + ""));
        // This runs after the total is stored, so the cy text uses the new count.
        activity.updateCyText();
    }
}
