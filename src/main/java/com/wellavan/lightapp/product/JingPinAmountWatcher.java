/*
 * Number-input watcher for an amount field on the JingPin product screen. Before each base-class
 * check it sets the decimal places from ProductPriceHelper.getDecimalMaxLength().
 */
package com.wellavan.lightapp.product;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class JingPinAmountWatcher extends NumberInputWatcher {
    final ProductDetailActivityNewJingPinShangBao activity;

    JingPinAmountWatcher(ProductDetailActivityNewJingPinShangBao jps, double minValue,
                         EditText editText, String patternStr) {
        super(minValue, editText, patternStr);
        activity = jps;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The limit is fetched on every change and applied before super runs, so the base check
        // always uses the helper's current value.
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(s);
        if (isSuppressed()) {
        }
    }
}
