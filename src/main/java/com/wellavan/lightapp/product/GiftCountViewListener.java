/*
 * Writes quantity edits from a gift row back to that row's cart item.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class GiftCountViewListener implements CountView.CountListener {
    final ProductGiftModifyDMSActivity activity;

    GiftCountViewListener(ProductGiftModifyDMSActivity activity) {
        this.activity = activity;
    }

    /**
     * Unit changes are ignored for gift rows.
     */
    @Override
    public void onUnitChanged(CountView countView, OfflineProduct product) {
    }

    /**
     * The CountView's tag must hold the CartItem, and the count string is converted by
     * StringUtils.parseNumber before it is stored.
     */
    @Override
    public void onCountChanged(CountView countView, String count) {
        ((CartItem) countView.getTag()).setCount(StringUtils.parseNumber(count));
    }
}
