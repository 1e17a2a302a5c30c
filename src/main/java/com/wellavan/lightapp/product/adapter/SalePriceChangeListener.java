/*
 * Reprices a row's sale entry when its unit changes and stores the count when it is edited. On a
 * unit change, the count is cleared if the unit differs and the new unit is stored. The price is
 * then scaled by the new unit's rate over the previous unit's top unit rate, saved, and shown in
 * priceText.
 */
package com.wellavan.lightapp.product.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;

class SalePriceChangeListener implements CountView.CountListener {
    final RelativeLayout parent;
    final DmsOrderAdapter adapter;
    final CheckBox checkBox;
    final TextView priceText;

    SalePriceChangeListener(DmsOrderAdapter adapter, RelativeLayout parent, CheckBox checkBox, TextView priceText) {
        this.adapter = adapter;
        this.parent = parent;
        this.checkBox = checkBox;
        this.priceText = priceText;
    }

    @Override
    public void onUnitChanged(CountView countView, OfflineProduct unit) {
        Product product = (Product) checkBox.getTag();

        CartItem ret = (CartItem) parent.getTag(R.id.tag_key_sale);
        // The top unit is looked up from the old unit id, before setUnitId below overwrites it.
        // Moving this lookup after that call would scale against the new unit instead.
        OfflineProduct topUnit = OfflineProductStore.getInstance(adapter.getContext())
                .getTopUnit(ret.getUnitId());
        if (!ret.getUnitId().equals(unit.getUnitId())) {
            ret.setCount(null);
        }
        ret.setUnitId(unit.getUnitId());
        ret.setUnitName(unit.getUnitName());

        double price = StringUtils.toDouble(ProductPriceHelper.getItemPrice(ret, product), 0d);
        // Unreadable rates fall back to 1, and a missing top unit divides by 1. For example, a
        // price of 5 with a new rate of 12 and a top rate of 1 gives 12 / 1 * 5 = 60.
        double priceLast = StringUtils.toDouble(unit.getRate(), 1d)
                / (topUnit != null ? StringUtils.toDouble(topUnit.getRate(), 1d) : 1) * price;
        ret.setPrice(priceLast);
        // The "/unit" suffix is added only when the unit has a name, and the price is formatted to
        // the price decimal limit.
        priceText.setText(
                adapter.getContext().getString(R.string.price)
                        + '\uFF1A'
                        + adapter.getContext().getString(R.string.currency_symbol)
                        + ProductPriceHelper.formatNumberFixed(priceLast + "",
                        ProductPriceHelper.getPriceDecimalMaxLength(), true)
                        + (StringUtils.isEmpty(unit.getUnitName()) ? "" : ('/' + unit.getUnitName())));
    }

    @Override
    public void onCountChanged(CountView countView, String newCount) {
        CartItem ret = (CartItem) parent.getTag(R.id.tag_key_sale);
        if(ret != null) {
            // The count is stored only when the row carries a sale tag.
            ret.setCount(StringUtils.toDoubleValue(newCount));
        }
    }

}
