/*
 * Number-input watcher attached by CountFocusListener while a count field has focus. It caps input
 * at the given maximum and shows the given tip.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.listener.NumberInputWatcher;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

class FocusCountWatcher extends NumberInputWatcher {

    final CountFocusListener focusListener;

    FocusCountWatcher(CountFocusListener countfocuslistener,
                      double d, EditText edittext, String s) {
        super(d, edittext, s);
        focusListener = countfocuslistener;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Set before the superclass call so that validation uses the current decimal limit for
        // every edit.
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(editable);
        if (isSuppressed()) {
        }
    }
}
