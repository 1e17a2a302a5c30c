/*
 * Number-input watcher for a discount field on the DMS product screen. Before each base-class
 * check it sets the decimal places from ProductPriceHelper.getDecimalMaxLength().
 */
package com.wellavan.lightapp.product;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class DmsDiscountWatcher extends NumberInputWatcher {
    final ProductDetailActivityNewForDMS activity;

    DmsDiscountWatcher(ProductDetailActivityNewForDMS dms, double minValue, EditText editText,
                       String patternStr) {
        super(minValue, editText, patternStr);
        activity = dms;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The limit is fetched on every change and applied before super runs, so a new value from
        // the helper takes effect on the next keystroke.
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(s);
        if (isSuppressed()) {
        }
    }
}
