/*
 * Keeps a row's CartItem in step with its edits. A count edit stores the parsed count and
 * recomputes the total of the row's group, whose index is stored on the view under
 * R.id.tag_key_dhh. A price edit stores the price, turns it into a ratio of the product's base
 * price, applies that ratio to the group through the activity, then recomputes the group total.
 */
package com.wellavan.lightapp.chexiao;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CheXiaoCountView;

/**
 * Updates the tagged CartItem's count or price, applies the resulting discount
 * on price change and recalculates the total of the associated group index.
 */
class LayoutRowDiscountListener implements CheXiaoCountView.CheXiaoCountListener {
    final XiaoShouDanItemModifyActivity activity;

    LayoutRowDiscountListener(XiaoShouDanItemModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(String value, CheXiaoCountView view) {
        CartItem item = (CartItem) view.getTag();
        double count = StringUtils.parseDouble(value.replaceAll(",", ""));
        item.setCount(count);

        // The R.id.tag_key_dhh tag must hold an Integer; the total is recomputed after setCount so
        // it uses the new count.
        activity.updateLayoutTotal(((Integer) view.getTag(R.id.tag_key_dhh)).intValue());
    }

    @Override
    public void onPriceChanged(String value, CheXiaoCountView view) {
        CartItem cartItem = (CartItem) view.getTag();
        OfflineProduct product = view.getProduct();

        double priceValue = StringUtils.parseDouble(value.replaceAll(",", ""));
        cartItem.setPrice(priceValue);

        // The price is read back from the item, and falls back to 0.0 if it does not parse.
        double unitPrice = StringUtils.toDouble(cartItem.getPrice(), 0.0);
        // Example: price 8 over base price 10 gives 0.8; a base price that does not parse counts
        // as 1.0, so the ratio equals the price itself.
        double discount = unitPrice / StringUtils.toDouble(product.getBasePrice(), 1.0);
        activity.iterateAndApplyDiscount(discount, product.getId(), (Integer) view.getTag(R.id.tag_key_dhh));

        // The group total is recomputed last, after the discount has been applied to the group.
        activity.updateLayoutTotal(((Integer) view.getTag(R.id.tag_key_dhh)).intValue());
    }
}
