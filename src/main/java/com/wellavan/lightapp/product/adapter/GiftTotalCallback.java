/*
 * Totals a gift quantity entered across several unit inputs into one gift cart item. Each
 * CountView child of the container adds its count times its unit's ratio, and the sum is written
 * to the CartItem tagged on the row under the gift key. A change in any one child recomputes the
 * total from all the children. Unit changes only relabel the item.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class GiftTotalCallback implements CountView.CountListener {
    final OrderSelectProductAdapter adapter;
    final RelativeLayout layout;
    final LinearLayout childContainer;

    GiftTotalCallback(OrderSelectProductAdapter selectproductadapter2, RelativeLayout relativelayout, LinearLayout linearlayout) {
        adapter = selectproductadapter2;
        layout = relativelayout;
        childContainer = linearlayout;
    }

    @Override
    public void onCountChanged(CountView countview, String s) {
        CartItem giftCartItem = (CartItem) layout.getTag(R.id.tag_key_gift);
        if (giftCartItem != null) {
            // Sum the counts of all unit inputs, converted by each unit's ratio
            double d = 0.0;
            for (int i = 0; i < childContainer.getChildCount(); i++) {
                View view = childContainer.getChildAt(i);
                if (view instanceof CountView) {
                    // Example: a unit with ratio 12 holding 2 and a unit with ratio 1 holding 5
                    // give d = 12*2 + 1*5 = 29. A count that falls back to the 0.0 default adds
                    // nothing, and children that are not CountView instances are skipped.
                    d += ((CountView) view).getUnit().getRatio() * StringUtils.parseDouble(((CountView) view).getCount(), 0.0);
                }
            }
            // The sum is turned into a string and parsed back, so 29 is stored as the Double
            // parsed from "29.0".
            giftCartItem.setCount(StringUtils.parseDoubleOrNull("" + d));
        }
    }

    @Override
    public void onUnitChanged(CountView countview, OfflineProduct offlineproduct) {
        // With no gift item tagged on the row, the unit change is ignored.
        CartItem giftCartItem = (CartItem) layout.getTag(R.id.tag_key_gift);
        if (giftCartItem == null) {
            return;
        }
        // Unlike the single-input gift callback, a unit change keeps the count and does not
        // rescale it.
        giftCartItem.setUnitId(offlineproduct.getUnitId());
        giftCartItem.setUnitName(offlineproduct.getUnitName());
    }
}
