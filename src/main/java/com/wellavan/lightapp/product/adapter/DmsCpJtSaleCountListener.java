/*
 * Keeps a product's sale cart entry in step with the count boxes of one row. When any box's count
 * or unit changes, each CountView child of the count layout is converted to the default unit by
 * its ratio and summed. The total replaces the quantity on the entry stored as the sale layout's
 * tag. The unit fields are then reset to the product's default unit so that they describe that
 * total.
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

class DmsCpJtSaleCountListener implements CountView.CountListener {
    final DmsCpSelectAdapter host;
    final RelativeLayout saleLayout;
    final LinearLayout countLayout;

    DmsCpJtSaleCountListener(DmsCpSelectAdapter adapter, RelativeLayout layout, LinearLayout layout1) {
        host = adapter;
        saleLayout = layout;
        countLayout = layout1;
    }

    @Override
    public void onUnitChanged(CountView countView, OfflineProduct unit) {
        // The total is recomputed in the default unit, since the chosen unit changes this view's ratio.
        onCountChanged(countView, countView.getCountText());
    }

    @Override
    public void onCountChanged(CountView countView, String count) {
        CartItem cache = (CartItem) saleLayout.getTag(R.id.tag_key_sale);
        // With no sale entry tagged on the layout, nothing is stored and the typed counts stay
        // only in the views.
        if (cache != null) {
            double qty = 0.0;
            // Non-CountView children are ignored. For example, 1 in a unit of ratio 6 plus 4 in a
            // unit of ratio 1 sums to 10.
            for (int i = 0; i < countLayout.getChildCount(); i++) {
                View v = countLayout.getChildAt(i);
                if (v instanceof CountView) {
                    CountView cv = (CountView) v;
                    double ratio = cv.getUnit().getRatio();
                    // Empty or unparsable text adds 0 instead of throwing.
                    double childQty = StringUtils.parseDoubleOr(cv.getCountText(), 0.0) * ratio;
                    qty += childQty;
                }
            }
            OfflineProductStore opStore = OfflineProductStore.getInstance(host.getContext());
            OfflineProduct u = opStore.getDefaultUnit(cache.getProductId());
            cache.setQuantity(StringUtils.toDouble("" + qty));
            cache.setUnitId(u.getUnitCode());
            cache.setUnitName(u.getUnitName());
        }
    }
}
