/*
 * Number-input watcher for an edit field on the DMS product screen. Before each base-class check
 * it refreshes the allowed decimal places from ProductPriceHelper.getDecimalMaxLength().
 */
package com.wellavan.lightapp.product;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class DmsAmountWatcher extends NumberInputWatcher {
    final ProductDetailActivityNewForDMS activity;

    DmsAmountWatcher(ProductDetailActivityNewForDMS dms, double minValue, EditText editText,
                     String patternStr) {
        super(minValue, editText, patternStr);
        activity = dms;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The limit is read again on every change and set before super runs, so the base check
        // always uses the current value.
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(s);
        if (isSuppressed()) {

        }
    }
}
