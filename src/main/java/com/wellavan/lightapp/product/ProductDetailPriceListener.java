/*
 * On success, ignores the returned string and refills the detail page's price field with the cart
 * manager's price for the page's product. Start and failure do nothing.
 */
package com.wellavan.lightapp.product;

import java.text.DecimalFormat;

import com.wellavan.lightapp.product.listener.InputCallback;

class ProductDetailPriceListener implements InputCallback {

    final ProductDetailActivityNew activity;

    ProductDetailPriceListener(ProductDetailActivityNew activity){
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String result) {
        // The pattern keeps at least one integer digit and exactly two decimals, so 5.5 shows as
        // "5.50" and 0.256 as "0.26".
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        double value = ProductCartManager.getInstance().getPrice(activity.product);
        activity.priceEdit.setText(decimalFormat.format(value));
    }

    @Override
    public void onFailure(String result) {

    }
}
