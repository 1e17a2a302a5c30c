package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.product.QuantityPopup;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

/**
 * QuantityListener callback for the discount popup.
 * Receives percentage (100=no discount, 0=full discount), converts it to
 * a monetary amount and sets discountEdit.
 */
class DiscountSelectListener implements QuantityPopup.QuantityListener {
    final DiscountClickListener clickListener;

    DiscountSelectListener(DiscountClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onQuantityEntered(int percentage) {
        // The percentage is what remains to be paid, so 85 on a total of 200 gives a discount of
        // 200 × 15 / 100 = 30.
        double discount = clickListener.activity.totalAmount * (100 - percentage) / 100.0;
        // The discount is rounded to 2 places here, whatever the configured amount decimal limit
        // is.
        clickListener.activity.discountEdit.setText("" + ProductPriceHelper.roundDouble(discount, 2));
    }
}
