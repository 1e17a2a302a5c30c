/*
 * Checks text typed into a row's single-unit count input with NumberInputWatcher, first refreshing
 * the allowed decimal places from ProductPriceHelper on every change so the latest setting applies
 * before the base check runs.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.listener.NumberInputWatcher;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

class MainCountWatcher extends NumberInputWatcher {
    final MainCountFocusListener focusListener;
    MainCountWatcher(MainCountFocusListener mainCountFocusListener, double d2, EditText editText, String str) {
        super(d2, editText, str);
        this.focusListener = mainCountFocusListener;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(editable);
        if (isSuppressed()) {
        }
    }
}
