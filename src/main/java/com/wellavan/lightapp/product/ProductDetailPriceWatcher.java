/*
 * Watches the detail page's price field. The numeric base watcher handles each edit first. Unless
 * it reports suppression, the page total is then recomputed and the typed value is checked against
 * the product.
 */
package com.wellavan.lightapp.product;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.helper.ProductUtils;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class ProductDetailPriceWatcher extends NumberInputWatcher {

    final ProductDetailActivityNew activity;

    ProductDetailPriceWatcher(ProductDetailActivityNew activity, double min, EditText editText, String hint) {
        super(min, editText, hint);
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        if(!isSuppressed()){
            activity.updateTotal();
            // Text that does not parse, an empty field included, leaves value at 0, so validation
            // still runs, with zero.
            double value = 0;
            try {
                value = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            ProductUtils.validatePriceInput(activity.priceEdit, value, activity.product, false);
        }
    }

}
