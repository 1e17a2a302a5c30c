/*
 * Keeps the DMS screen's gift cart item in step with a CountView. A unit pick updates the item's
 * unit, and each count edit becomes the item's count.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class DmsCountListener implements CountView.CountListener {
    final ProductDetailActivityNewForDMS activity;

    DmsCountListener(ProductDetailActivityNewForDMS dms) {
        activity = dms;
    }

    @Override
    public void onUnitChanged(CountView countView, OfflineProduct unit) {
        // Picking the unit already on the item does nothing. A different unit clears the count
        // first, so no count typed for the previous unit stays with the new one.
        if (!unit.getUnitId().equals(activity.giftCartItem.getUnitId())) {
            activity.giftCartItem.setCount((Double) null);
            activity.giftCartItem.setUnitId(unit.getUnitId());
            activity.giftCartItem.setUnitName(unit.getUnitName());
        }
    }

    @Override
    public void onCountChanged(CountView countView, String count) {
        activity.giftCartItem.setCount(StringUtils.toDouble(count));
    }
}
