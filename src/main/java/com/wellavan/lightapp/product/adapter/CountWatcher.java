/*
 * Number-input watcher tied to a cart count focus listener. It refreshes the allowed decimal
 * places before the base validation runs.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.listener.NumberInputWatcher;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

class CountWatcher extends NumberInputWatcher {

    final CartCountFocusListener focusListener;

    CountWatcher(CartCountFocusListener cartcountfocuslistener, double d,
                 EditText edittext, String s) {
        super(d, edittext, s);
        focusListener = cartcountfocuslistener;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Read on every edit, so a change to ProductPriceHelper's decimal setting applies to the
        // next keystroke.
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(editable);
        if (isSuppressed()) {
        }
    }
}
