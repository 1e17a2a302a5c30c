/*
 * Keeps the gift CartItem tagged on a row in step with its count views. A unit change only records
 * the chosen unit on the gift. A count change rebuilds the gift's total from every CountView in
 * the price container and stores that total against the product's default unit.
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

class GiftCountChangeListener implements CountView.CountListener {
    final RelativeLayout parent;
    final DmsOrderAdapter adapter;
    final LinearLayout priceContainer;

    GiftCountChangeListener(DmsOrderAdapter adapter, RelativeLayout parent, LinearLayout priceContainer) {
        this.adapter = adapter;
        this.parent = parent;
        this.priceContainer = priceContainer;
    }

    @Override
    public void onUnitChanged(CountView countView, OfflineProduct unit) {

        // With no tagged gift item, unit changes are ignored.
        CartItem gift = (CartItem) parent.getTag(R.id.tag_key_gift);
        if (gift != null) {
            gift.setUnitId(unit.getUnitId());
            gift.setUnitName(unit.getUnitName());
        }
    }

    @Override
    public void onCountChanged(CountView countView, String newCount) {
        CartItem gift = (CartItem) parent.getTag(R.id.tag_key_gift);
        if(gift != null) {
            // Each CountView's count is scaled by its unit rate and summed, with 0 as the fallback
            // for unreadable count text. For example, rates 12 and 1 with counts 2 and 3 give 2*12
            // + 3*1 = 27.
            double countDec = 0;
            for (int i = 0; i < priceContainer.getChildCount(); i++) {
                View child = priceContainer.getChildAt(i);
                if (child instanceof CountView) {
                    CountView countChild = (CountView) child;
                    double rate = countChild.getUnit().getRate();
                    double count = StringUtils.toDouble(countChild.getCount(), 0);
                    countDec += rate * count;
                }
            }
            OfflineProduct selectDefaultUnit = OfflineProductStore.getInstance(adapter.getContext())
                    .getDefaultUnit(gift.getProductId());
            // The default unit replaces any unit that onUnitChanged recorded, because the total is
            // expressed in the default unit's terms.
            gift.setCount(StringUtils.toDoubleValue(countDec + ""));
            gift.setUnitId(selectDefaultUnit.getUnitId());
            gift.setUnitName(selectDefaultUnit.getUnitName());
        }
    }

}
