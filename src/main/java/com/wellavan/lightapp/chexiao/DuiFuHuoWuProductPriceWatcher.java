package com.wellavan.lightapp.chexiao;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

/**
 * Number watcher for the per-unit counters. Before each check it sets the allowed decimal places
 * to the decimal maximum length limit.
 */
class DuiFuHuoWuProductPriceWatcher extends NumberInputWatcher {

    final DuiFuHuoWuProductSelectListener outer;
    DuiFuHuoWuProductPriceWatcher(DuiFuHuoWuProductSelectListener l, double minValue, EditText numberInput, String inputRegExp){
        super( minValue, numberInput, inputRegExp);
        outer=l;
    }
    @Override
    public void afterTextChanged(Editable s) {
        int dml = ProductPriceHelper.getDecimalMaxLength();
        // Must be set before the super call so that super validates against the current limit.
        setDecimalPlaces(dml);
        super.afterTextChanged(s);
        if (isSuppressed()) {

        }
    }

}
