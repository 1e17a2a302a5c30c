/*
 * Totals a sale quantity entered across several unit inputs into the CartItem tagged on the row
 * under the sale key. On every count change it sums each CountView child's count times its unit
 * ratio and stores the sum. It then resets the item's unit to the product's default unit from
 * OfflineProductStore. A unit change relabels the item with the picked unit, which lasts until the
 * next count change.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.view.CountView;

class SaleCountCallback implements CountView.CountListener {
    final OrderSelectProductAdapter adapter;
    final RelativeLayout layout;
    final LinearLayout childContainer;

    SaleCountCallback(OrderSelectProductAdapter selectproductadapter2, RelativeLayout relativelayout, LinearLayout linearlayout) {
        adapter = selectproductadapter2;
        layout = relativelayout;
        childContainer = linearlayout;
    }

    @Override
    public void onCountChanged(CountView countview, String s) {
        CartItem cartitem = (CartItem) layout.getTag(R.id.tag_key_sale);
        if (cartitem != null) {
            // Sum the counts of all unit inputs, converted by each unit's ratio
            double d = 0.0;
            // Example: inputs of 3 at ratio 6 and 4 at ratio 1 give d = 3*6 + 4*1 = 22. A count
            // that falls back to 0.0 adds nothing.
            for (int i = 0; i < childContainer.getChildCount(); i++) {
                View view = childContainer.getChildAt(i);
                if (view instanceof CountView) {
                    d += ((CountView) view).getUnit().getRatio() * StringUtils.parseDouble(((CountView) view).getCount(), 0.0);
                }
            }
            // The unit is set back to the default on every count change, so the stored sum goes
            // with the default unit whatever unit was picked last. If no default unit is returned,
            // the dereference below throws.
            OfflineProduct offlineproduct = OfflineProductStore.getInstance(adapter.getContext()).getDefaultUnit(cartitem.getProductId());
            cartitem.setCount(StringUtils.parseDoubleOrNull("" + d));
            cartitem.setUnitId(offlineproduct.getUnitId());
            cartitem.setUnitName(offlineproduct.getUnitName());
        }
    }

    @Override
    public void onUnitChanged(CountView countview, OfflineProduct offlineproduct) {
        // There is no null check here, unlike in onCountChanged, so the sale tag must be set
        // before any unit change arrives.
        CartItem cartitem = (CartItem) layout.getTag(R.id.tag_key_sale);
        cartitem.setUnitId(offlineproduct.getUnitId());
        cartitem.setUnitName(offlineproduct.getUnitName());
    }
}
