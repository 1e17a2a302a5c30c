/*
 * Handles a price edit on a return-goods total view. If there are no sales counts, or they sum to
 * zero, the last typed character is removed; otherwise the entered total is divided by the summed
 * sale quantity and passed to updatePrices.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.view.CheXiaoCountView;

class ReturnGoodsPriceListener implements CheXiaoCountView.CheXiaoCountListener {
    final ProductDetailActivityNewForReturnGoods activity;

    ReturnGoodsPriceListener(ProductDetailActivityNewForReturnGoods rg) {
        activity = rg;
    }

    @Override
    public void onCountChanged(String count, CheXiaoCountView v) {
        // do nothing
    }

    @Override
    public void onPriceChanged(String price, CheXiaoCountView v) {
        if (!activity.hasSalesCounts()) {
            // Dropping the last character undoes the latest keystroke. Math.max keeps an empty
            // price from giving a negative end index.
            v.setPrice(price.substring(0, Math.max(0, price.length() - 1)), false);
        } else {
            double total = 0;
            // The loop stops one short of the child count, so the container's last child is left
            // out. Every other child must be a CheXiaoCountView tagged with a CartItem.
            for (int i = 0; i < activity.salesContainer.getChildCount() - 1; i++) {
                CheXiaoCountView child = (CheXiaoCountView) activity.salesContainer.getChildAt(i);
                CartItem item = (CartItem) child.getTag();
                double saleCount = StringUtils.parseDouble(item.getCount(), 0.0);
                double conversion = StringUtils.parseDouble(child.getPdUnit().getRate(), 1.0);
                // Each row adds its count times its unit rate, with a rate that does not parse
                // counting as 1.0. For example, 2 at rate 12 plus 3 at rate 1 gives 27.
                total += saleCount * conversion;
            }
            // A zero sum, for example when every count is empty, blocks the division and undoes
            // the keystroke instead.
            if (total == 0) {
                v.setPrice(price.substring(0, Math.max(0, price.length() - 1)), false);
            } else {
                // The price is read back from the view rather than from the argument. For example,
                // 54 over a quantity of 27 gives 2, which is passed with an empty unit id.
                activity.updatePrices(StringUtils.parseDouble(v.getPrice(), 0.0) / total, "");
            }
        }
    }
}
