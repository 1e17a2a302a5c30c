/*
 * Stores each count edit from a CountView on the PanDian screen into the cart item and refreshes
 * the screen's cy text. Unit picks are ignored.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class PanDianAmountListener implements CountView.CountListener {
    final ProductDetailActivityNewPanDian activity;

    PanDianAmountListener(ProductDetailActivityNewPanDian jxq) {
        activity = jxq;
    }

    @Override
    public void onUnitChanged(CountView countView, OfflineProduct unit) {
    }

    @Override
    public void onCountChanged(CountView countView, String count) {
        // The count is stored before updateCyText, so the text reflects the new value.
        activity.cartItem.setCount(StringUtils.toDouble(count));
        activity.updateCyText();
    }
}
