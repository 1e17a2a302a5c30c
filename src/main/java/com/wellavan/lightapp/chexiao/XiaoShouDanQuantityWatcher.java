/*
 * A NumberInputWatcher for quantity fields that applies ProductPriceHelper's quantity decimal
 * limit before the base check runs, keeping a reference to its BuFenHuiKuFocusChangeListener
 * owner.
 */
package com.wellavan.lightapp.chexiao;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class XiaoShouDanQuantityWatcher extends NumberInputWatcher {
    final BuFenHuiKuFocusChangeListener owner;

    XiaoShouDanQuantityWatcher(
            BuFenHuiKuFocusChangeListener owner, double maxValue, EditText editText, String errorTip) {
        super(maxValue, editText, errorTip);
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Uses getDecimalMaxLength rather than the amount limit, and is set before super so the
        // check uses it.
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(editable);

        if (!isSuppressed()) {
        }
    }
}
