/*
 * Number-input watcher for a quantity field on the PanDian product screen. Before each base-class
 * check it sets the decimal places from ProductPriceHelper.getDecimalMaxLength().
 */
package com.wellavan.lightapp.product;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class PanDianQuantityWatcher extends NumberInputWatcher {
    final ProductDetailActivityNewPanDian activity;

    PanDianQuantityWatcher(ProductDetailActivityNewPanDian jxq, double minValue,
                           EditText editText, String patternStr) {
        super(minValue, editText, patternStr);
        activity = jxq;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The limit is fetched on every change and applied before super runs, so the base check
        // always sees the helper's current value.
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(s);
        if (isSuppressed()) {

        }
    }
}
