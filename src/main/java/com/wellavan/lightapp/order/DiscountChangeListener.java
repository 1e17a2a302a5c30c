/*
 * Turns a whole-order discount percentage entered in a QuantityPopup into a discount amount and
 * fills both the discount input and the discounted price label of OrderInfoActivity.
 */
package com.wellavan.lightapp.order;

import com.wellavan.lightapp.product.QuantityPopup;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

class DiscountChangeListener implements QuantityPopup.QuantityListener {
    final OrderInfoActivity activity;

    DiscountChangeListener(final OrderInfoActivity orderInfoActivity) {
        this.activity = orderInfoActivity;
    }

    @Override
    public void onQuantityEntered(final int discount) {
        final double total = ProductPriceHelper.calculateTotalAmount(this.activity.cacheKey);
        // The entered integer is read as a percentage of the cached order total: with a total of
        // 200 and 15 entered, the amount is 15 * 200 / 100 = 30.
        final double discountAmount = discount * total / 100.0;
        this.activity.discountInput.setText(ProductPriceHelper.formatNumberFixed("" + discountAmount, ProductPriceHelper.getAmountDecimalMaxLength(), false));
        // The label shows the total minus the discount amount with a "¥" prefix, for example 200 -
        // 30 gives "¥170" at the configured number of decimal places.
        this.activity.discountPriceView.setText("\u00a5" + ProductPriceHelper.formatNumberFixed("" + (total - discountAmount), ProductPriceHelper.getAmountDecimalMaxLength(), true));
    }
}
