/*
 * Stores each count edit on the JingPin screen's cart item and recalculates the fee. Unit picks
 * are ignored.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class JingPinCountListener implements CountView.CountListener {
    final ProductDetailActivityNewJingPinShangBao activity;
    
    JingPinCountListener(ProductDetailActivityNewJingPinShangBao jps) {
        activity = jps;
    }

    @Override
    public void onUnitChanged(CountView countView, OfflineProduct unit) {
    }

    @Override
    public void onCountChanged(CountView countView, String count) {
        // The count is stored before recalcFee, so the fee is computed from the new count.
        activity.cartItem.setCount(StringUtils.toDouble(count));
        activity.recalcFee();
    }
}
