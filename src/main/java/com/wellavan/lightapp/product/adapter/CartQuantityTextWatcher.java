/*
 * Numeric input watcher for a per-unit count field that refreshes its upper limit before each
 * check.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class CartQuantityTextWatcher extends NumberInputWatcher {

    private final CartQuantityFocusListener focusListener;

    CartQuantityTextWatcher(final CartQuantityFocusListener focusListener, double maxValue, EditText et, String msg) {
        super(maxValue, et, msg);
        this.focusListener = focusListener;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The limit is read again from ProductPriceHelper on every edit, so the maximum given to
        // the constructor holds only until the first change. It must be set before the parent
        // class runs its check.
        setMaxValue(ProductPriceHelper.getInputMaxValue());
        super.afterTextChanged(editable);
        if (isSuppressed()) {
        }
    }
}
