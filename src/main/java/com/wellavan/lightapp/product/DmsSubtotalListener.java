/*
 * Keeps the DMS gift cart item's unit and count in step with the CountView rows in
 * giftCountContainer. Each change sums every row, each converted by its unit rate, into one count
 * on the item.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class DmsSubtotalListener implements CountView.CountListener {
    final ProductDetailActivityNewForDMS activity;

    DmsSubtotalListener(ProductDetailActivityNewForDMS dms) {
        activity = dms;
    }

    @Override
    public void onUnitChanged(CountView countView, OfflineProduct unit) {
        activity.giftCartItem.setUnitId(unit.getUnitId());
        activity.giftCartItem.setUnitName(unit.getUnitName());
    }

    @Override
    public void onCountChanged(CountView countView, String count) {
        // Instead of using the changed value alone, every row is re-read, so the stored count is
        // always the sum over all rows. For example, 2 at rate 12 plus 3 at rate 1 gives 27.
        double total = 0;
        for (int i = 0; i < activity.giftCountContainer.getChildCount(); i++) {
            View child = activity.giftCountContainer.getChildAt(i);
            // Children that are not CountView are skipped, so the container may also hold other
            // views.
            if (child instanceof CountView) {
                double chilPrice = ((CountView) child).getUnit().getRate();
                // A row whose count text does not parse adds nothing, because 0.0 is passed as the
                // fallback.
                double chiCount = StringUtils.parseDouble(((CountView) child).getCount(), 0.0);
                total += chilPrice * chiCount;
            }
        }
        activity.giftCartItem.setCount(StringUtils.toDouble(total + ""));
    }
}
