/*
 * Keeps the sale cart entry of a product row in step with its count widget. The cart entry comes
 * from the row layout's sale tag and the product from the checkbox tag, both placed there when the
 * adapter binds the row. A unit change resets the count when the unit really differs, rescales the
 * price by the unit ratios and rewrites the price label. A count change only stores the parsed
 * number.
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

class OrderCountListener implements CountView.CountListener {

    final RelativeLayout layout;
    final CheckBox checkBox;
    final TextView priceView;
    final OrderSelectProductAdapter adapter;

    OrderCountListener(
            OrderSelectProductAdapter adapter,
            RelativeLayout layout, CheckBox checkBox,
            TextView price) {
        this.adapter = adapter;
        this.layout = layout;
        this.checkBox = checkBox;
        this.priceView = price;
    }

    @Override
    public void onUnitChanged(CountView selectCountView, OfflineProduct unit) {
        final Product product = ((Product) checkBox.getTag());
        CartItem cartItem = (CartItem) layout.getTag(R.id.tag_key_sale);
        // Looked up from the entry's unit id before that id is overwritten below, so the divisor
        // is the ratio of the unit returned for the old unit; a null result counts as ratio 1.
        OfflineProduct minUnit = OfflineProductStore.getInstance(adapter.getContext()).getTopUnit(cartItem.getUnitId());
        if (!cartItem.getUnitId().equals(unit.getUnitId())) {
            cartItem.setCount((Double) null);
        }
        cartItem.setUnitId(unit.getUnitId());
        cartItem.setUnitName(unit.getUnitName());
        double packprice = StringUtils.valueOrDefault(ProductPriceHelper.getPackPrice(cartItem, product), 0d);
        // Example: a new unit with ratio 12, a divisor ratio of 1 and a pack price of 2.5 give 12
        // / 1 * 2.5 = 30; null ratios default to 1 and a null pack price to 0.
        double mintopack = StringUtils.valueOrDefault(unit.getRatio(), 1d) / (minUnit == null ? 1d : StringUtils.valueOrDefault(minUnit.getRatio(), 1d)) * packprice;
        cartItem.setPrice(mintopack);
        priceView.setText(adapter.getPriceText(product, cartItem));
    }

    @Override
    public void onCountChanged(CountView selectCountView, String num) {
        CartItem cartItem = (CartItem) layout.getTag(R.id.tag_key_sale);
        // Rows with no selected sale entry carry a null sale tag, so count edits there are
        // ignored.
        if (cartItem != null) {
            cartItem.setCount(StringUtils.toDouble(num));
        }
    }
}
