/*
 * Checks text typed into a split-unit count input with NumberInputWatcher's maximum and message.
 * Before each check it reloads the allowed decimal places from ProductPriceHelper, so a changed
 * setting applies to the next edit.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.listener.NumberInputWatcher;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

class JtCountWatcher extends NumberInputWatcher {
    final JtCountFocusListener focusListener;
    JtCountWatcher(JtCountFocusListener jtCountFocusListener, double d2, EditText editText, String str) {
        super(d2, editText, str);
        this.focusListener = jtCountFocusListener;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(editable);
        if (isSuppressed()) {
        }
    }
}
