/*
 * Keeps the gift cart item stored under the gift tag on a row's cart layout in step with a
 * CountView's unit and count edits. Both callbacks read the item from the layout tag at call time,
 * so a rebound row is picked up, and a missing tag makes them do nothing.
 */
package com.wellavan.lightapp.product.adapter;

import android.widget.RelativeLayout;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class CartProductGiftCountListener implements CountView.CountListener {
    final RelativeLayout layout;

    final CartProductAdapter owner;

    CartProductGiftCountListener(CartProductAdapter adapter, RelativeLayout cartLayout) {
        owner = adapter;
        layout = cartLayout;
    }

    @Override
    public void onUnitChanged(CountView view, OfflineProduct unit) {
        CartItem item = ((CartItem) layout.getTag(R.id.tag_key_gift));
        if (item == null) {
            return;
        }
        // Choosing a different unit clears the quantity, so a count typed for the old unit is not
        // carried over; picking the same unit again keeps it.
        if (!item.getUnitId().equals(unit.getUnitId())) {
            item.setQuantity(((Double) null));
        }
        item.setUnitId(unit.getUnitId());
        item.setUnitName(unit.getUnitName());
    }

    @Override
    public void onCountChanged(CountView view, String count) {
        CartItem item = ((CartItem) layout.getTag(R.id.tag_key_gift));
        if (item != null) {
            item.setQuantity(StringUtils.parseDouble(count));
        }
    }
}
