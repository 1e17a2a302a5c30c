/*
 * Writes each edit of a single count input into the CartItem held as the row layout's plain tag,
 * with no tag key. Unit changes are ignored.
 */
package com.wellavan.lightapp.product.adapter;

import android.widget.RelativeLayout;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class ProductCountCallback implements CountView.CountListener {
    final OrderSelectProductAdapter adapter;
    final RelativeLayout layout;

    ProductCountCallback(OrderSelectProductAdapter selectproductadapter2, RelativeLayout relativelayout) {
        adapter = selectproductadapter2;
        layout = relativelayout;
    }

    @Override
    public void onCountChanged(CountView countview, String s) {
        CartItem cartitem = (CartItem) layout.getTag();
        if (cartitem != null) {
            // Parsed on every change, so the item follows the current text. A null result from
            // parseDoubleOrNull is stored as it is.
            cartitem.setCount(StringUtils.parseDoubleOrNull(s));
        }
    }

    /**
     * Left empty, so a unit switch neither relabels the item nor clears its count.
     */
    @Override
    public void onUnitChanged(CountView countview, OfflineProduct offlineproduct) {
    }
}
