/*
 * Updates a product's sale cart entry, stored as the sale layout's tag, from a single count box. A
 * count change stores the typed quantity unchanged. A unit change switches the entry's unit,
 * clears the quantity if the unit differs, rescales the unit price by the units' ratios and
 * rewrites the price label.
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

class SalePriceListener implements CountView.CountListener {
    final DmsCpSelectAdapter host;
    final RelativeLayout saleLayout;
    final CheckBox checkBox;
    final TextView priceView;

    SalePriceListener(DmsCpSelectAdapter adapter, RelativeLayout layout, CheckBox box, TextView view) {
        host = adapter;
        saleLayout = layout;
        checkBox = box;
        priceView = view;
    }

    @Override
    public void onUnitChanged(CountView countView, OfflineProduct unit) {
        Product product = (Product) checkBox.getTag();
        // Unlike onCountChanged, this path does not check for a missing entry, so the tag must be
        // set before the unit can change.
        CartItem cache = (CartItem) saleLayout.getTag(R.id.tag_key_sale);
        // The top unit is looked up from the entry's old unit id, before the unit fields are
        // overwritten below.
        OfflineProduct topUnit = OfflineProductStore.getInstance(host.getContext())
                .getTopUnit(cache.getUnitId());
        if (!cache.getUnitId().equals(unit.getUnitCode())) {
            cache.setQuantity(null);
        }
        cache.setUnitId(unit.getUnitCode());
        cache.setUnitName(unit.getUnitName());

        double singlePrice = StringUtils.parseDoubleOr(ProductPriceHelper
                .getItemPrice(cache, product), 0.0);
        // The price is scaled by the new unit's ratio over the top unit's ratio. For example, 2.5
        // per item with ratio 12 and top ratio 1 gives 30. A missing top unit or an unparsable
        // ratio counts as 1.
        double price = singlePrice
                * (StringUtils.parseDoubleOr(unit.getRatio(), 1.0) / (topUnit != null ? StringUtils
                .parseDoubleOr(topUnit.getRatio(), 1.0) : 1.0));
        cache.setPrice(price);

        // The unit suffix is left off when the unit name is blank.
        priceView.setText(host.getContext().getString(R.string.price) + "："
                + host.getContext().getString(R.string.currency_symbol)
                + ProductPriceHelper.formatNumberFixed(price + "", ProductPriceHelper.getPriceDecimalMaxLength(), true)
                + (!StringUtils.isBlank(unit.getUnitName()) ? "/" + unit.getUnitName() : ""));
    }

    @Override
    public void onCountChanged(CountView countView, String count) {
        CartItem cache = (CartItem) saleLayout.getTag(R.id.tag_key_sale);
        if (cache != null) {
            // The count is stored as typed, in the entry's own unit, with no ratio conversion.
            cache.setQuantity(StringUtils.toDouble(count));
        }
    }
}
