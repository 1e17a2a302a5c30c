/*
 * Sale-quantity counterpart of the gift watcher: before each check by NumberInputWatcher it resets
 * the allowed decimal places from ProductPriceHelper, so the current setting applies to every
 * edit, while the maximum and tip stay fixed.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class CartProductSaleCountWatcher extends NumberInputWatcher {
    final CartProductSaleFocusListener focusListener;

    CartProductSaleCountWatcher(CartProductSaleFocusListener listener, double maxValue, EditText input, String tips) {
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
