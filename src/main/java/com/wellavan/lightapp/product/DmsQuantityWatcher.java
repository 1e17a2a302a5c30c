/*
 * Number-input watcher for a quantity field on the DMS product screen. Before each base-class
 * check it sets the decimal places from ProductPriceHelper.getDecimalMaxLength().
 */
package com.wellavan.lightapp.product;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class DmsQuantityWatcher extends NumberInputWatcher {
    final ProductDetailActivityNewForDMS activity;

    DmsQuantityWatcher(ProductDetailActivityNewForDMS dms, double minValue, EditText editText,
                       String patternStr) {
        super(minValue, editText, patternStr);
        activity = dms;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The limit is fetched on every change and applied before super runs, so a changed value
        // from the helper takes effect on the next keystroke.
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(s);
        if (isSuppressed()) {
        }
    }
}
