/*
 * Keeps the sale CartItem tagged on a row in step with its count views. A unit change writes the
 * new unit onto the sale entry. A count change sums every CountView in the price container by unit
 * rate and stores the total against the product's default unit.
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

class SaleCountChangeListener implements CountView.CountListener {
    final RelativeLayout parent;
    final DmsOrderAdapter adapter;
    final LinearLayout priceContainer;

    SaleCountChangeListener(DmsOrderAdapter adapter, RelativeLayout parent, LinearLayout priceContainer) {
        this.adapter = adapter;
        this.parent = parent;
        this.priceContainer = priceContainer;
    }

    @Override
    public void onUnitChanged(CountView countView, OfflineProduct unit) {

        // The row must carry a sale tag here, since this method has no null branch like the one in
        // onCountChanged.
        CartItem sale = (CartItem) parent.getTag(R.id.tag_key_sale);
        sale.setUnitId(unit.getUnitId());
        sale.setUnitName(unit.getUnitName());
    }

    @Override
    public void onCountChanged(CountView countView, String newCount) {
        CartItem sale = (CartItem) parent.getTag(R.id.tag_key_sale);
        if(sale != null) {
            // For example, a count of 2 in a unit of rate 6 plus 4 in a unit of rate 1 stores 2*6
            // + 4*1 = 16 against the default unit.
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
                    .getDefaultUnit(sale.getProductId());
            // The default unit overrides any unit set by onUnitChanged, because the total is
            // expressed in the default unit's terms.
            sale.setCount(StringUtils.toDoubleValue(countDec + ""));
            sale.setUnitId(selectDefaultUnit.getUnitId());
            sale.setUnitName(selectDefaultUnit.getUnitName());
        }
    }

}
