/*
 * Checks input in the single count field. Before each edit is passed to NumberInputWatcher, it
 * refreshes the allowed decimal places from ProductPriceHelper; the max and tip come from
 * construction.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class SingleCountTextWatcher extends NumberInputWatcher {
    SingleCountTextWatcher(SingleFocusListener focusListener, double max, EditText input, String tips) {
        super(max, input, tips);
        this.focusListener = focusListener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int decimalLen = ProductPriceHelper.getDecimalMaxLength();
        // Set before super runs, so the base check applies the current decimal setting.
        this.setDecimalPlaces(decimalLen);
        super.afterTextChanged(s);
        if(this.isSuppressed()) {
            ;
        }
    }

    final SingleFocusListener focusListener;
}
