/*
 * Number input watcher for count fields. On every edit it first reloads the allowed decimal places
 * from ProductPriceHelper, then lets the base class check the text against the max and hint.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class CountTextWatcher extends NumberInputWatcher {
    final CountFocusListener focusListener;

    CountTextWatcher(CountFocusListener countFocusListener, double max, EditText destView, String hintFormat) {
        super(max, destView, hintFormat);
        this.focusListener = countFocusListener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This is set before super.afterTextChanged so that the check uses the current setting.
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(s);
        if (isSuppressed()) {
        }
    }
}
