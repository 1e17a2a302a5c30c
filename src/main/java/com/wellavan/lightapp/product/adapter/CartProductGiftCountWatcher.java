/*
 * Limits gift quantity input to the maximum given at construction, and re-reads the decimal limit
 * from ProductPriceHelper on every edit before NumberInputWatcher checks the text, so a changed
 * setting applies without a new watcher.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class CartProductGiftCountWatcher extends NumberInputWatcher {
    final CartProductGiftFocusListener focusListener;

    CartProductGiftCountWatcher(CartProductGiftFocusListener listener, double maxValue, EditText input, String tips) {
        super(maxValue, input, tips);
        focusListener = listener;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(editable);
        if (isSuppressed()) {
        }
    }
}
