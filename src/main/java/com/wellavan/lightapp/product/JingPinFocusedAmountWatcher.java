/*
 * Watches the JingPin price field. While that field has focus, it validates the typed text against
 * the price decimal limit, stores it as the cart item's price and recalculates the fee.
 */
package com.wellavan.lightapp.product;

import android.text.Editable;
import android.widget.EditText;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class JingPinFocusedAmountWatcher extends NumberInputWatcher {
    final ProductDetailActivityNewJingPinShangBao activity;

    JingPinFocusedAmountWatcher(ProductDetailActivityNewJingPinShangBao jps, double minValue,
                                EditText editText, String patternStr) {
        super(minValue, editText, patternStr);
        activity = jps;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Changes made while priceEdit lacks focus are ignored, so text written by code, such as
        // the rate watcher filling priceEdit, does not reach this branch.
        if (activity.priceEdit.hasFocus()) {
            setDecimalPlaces(ProductPriceHelper.getPriceDecimalMaxLength());
            super.afterTextChanged(s);
            if (!isSuppressed()) {
                // 0.0 is passed as the fallback for unparsable text. The fee is recalculated only
                // after the price is stored.
                double amount = StringUtils.parseDouble(s.toString(), 0.0);
                activity.cartItem.setPrice(amount);
                activity.recalcFee();
            }
        }
    }
}
