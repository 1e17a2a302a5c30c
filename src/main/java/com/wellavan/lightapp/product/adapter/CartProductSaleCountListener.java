/*
 * Keeps the sale cart item tagged on a row's cart layout in step with a CountView, and when the
 * unit changes also rescales the item's price and refreshes the row's price text. Unit changes
 * read the product from the checkbox tag and the item from the layout tag; count changes only
 * parse the typed text into the item's quantity.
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

class CartProductSaleCountListener implements CountView.CountListener {
    final RelativeLayout layout;

    final TextView priceView;

    final CheckBox checkBox;

    final CartProductAdapter owner;

    CartProductSaleCountListener(CartProductAdapter adapter, RelativeLayout cartLayout, CheckBox box, TextView textView) {
        owner = adapter;
        layout = cartLayout;
        checkBox = box;
        priceView = textView;
    }

    @Override
    public void onUnitChanged(CountView view, OfflineProduct unit) {
        Product product = ((Product) checkBox.getTag());
        CartItem item = ((CartItem) layout.getTag(R.id.tag_key_sale));
        // The previous unit is looked up before the item's unit id is overwritten, because its
        // ratio is needed for the rescale below.
        OfflineProduct previousUnit = OfflineProductStore.getInstance(owner.getContext()).getTopUnit(item.getUnitId());
        if (!item.getUnitId().equals(unit.getUnitId())) {
            item.setQuantity(((Double) null));
        }
        item.setUnitId(unit.getUnitId());
        item.setUnitName(unit.getUnitName());
        // The base price is the helper's price for the item, which already carries the new unit
        // id, or 0 when null. Example: price 2, previous ratio 1, new ratio 12 gives 12 / 1 * 2 =
        // 24; a missing ratio or a missing previous unit counts as 1.
        double price = StringUtils.valueOrDefault(Double.valueOf(ProductPriceHelper.getItemPrice(item, product)), 0);
        // rescale the price by the ratio of the new unit to the previous one
        item.setPrice(Double.valueOf((StringUtils.valueOrDefault(unit.getRatio(), 1) / (previousUnit != null ? StringUtils.valueOrDefault(previousUnit.getRatio(), 1)
                : 1) * price)));
        priceView.setText(owner.formatPriceText(product, item));
    }

    @Override
    public void onCountChanged(CountView view, String count) {
        CartItem item = ((CartItem) layout.getTag(R.id.tag_key_sale));
        if (item != null) {
            item.setQuantity(StringUtils.parseDouble(count));
        }
    }
}
