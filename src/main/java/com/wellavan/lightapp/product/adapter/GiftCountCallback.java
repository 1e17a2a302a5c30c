/*
 * Keeps the gift cart item tagged on a product row under the gift key in step with one count
 * input. Count edits are parsed into the item's count, and unit picks replace its unit id and
 * name. The adapter gives an instance to a CountView as its listener, and both callbacks write
 * straight into the shared CartItem.
 */
package com.wellavan.lightapp.product.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;

class GiftCountCallback implements CountView.CountListener {
    final OrderSelectProductAdapter adapter;
    final RelativeLayout layout;
    final CheckBox checkBox;

    GiftCountCallback(OrderSelectProductAdapter selectproductadapter2, RelativeLayout relativelayout, CheckBox checkbox) {
        adapter = selectproductadapter2;
        layout = relativelayout;
        checkBox = checkbox;
    }

    @Override
    public void onCountChanged(CountView countview, String s) {
        // The tag is read on each call rather than captured, so the write goes to whichever gift
        // item the row holds at that moment.
        CartItem cartitem = (CartItem) layout.getTag(R.id.tag_key_gift);
        if (cartitem != null) {
            // The result of parseDoubleOrNull is stored as it is, so the count may become null.
            cartitem.setCount(StringUtils.parseDoubleOrNull(s));
        }
    }

    @Override
    public void onUnitChanged(CountView countview, OfflineProduct offlineproduct) {
        Product product = (Product) checkBox.getTag();
        CartItem cartitem = (CartItem) layout.getTag(R.id.tag_key_gift);
        if (cartitem == null) {
            return;
        }
        // Switching to another unit clears the entered count
        if (!cartitem.getUnitId().equals(offlineproduct.getUnitId())) {
            cartitem.setCount((Double) null);
        }
        cartitem.setUnitId(offlineproduct.getUnitId());
        cartitem.setUnitName(offlineproduct.getUnitName());
    }
}
