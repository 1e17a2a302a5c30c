/*
 * Watches the JingPin fee field. While that field has focus, it derives a unit price as fee
 * divided by the cart count, stores it on the cart item and shows it in the price field.
 */
package com.wellavan.lightapp.product;

import android.text.Editable;
import android.widget.EditText;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class JingPinRateWatcher extends NumberInputWatcher {
    final ProductDetailActivityNewJingPinShangBao activity;

    JingPinRateWatcher(ProductDetailActivityNewJingPinShangBao jps, double minValue,
                       EditText editText, String patternStr) {
        super(minValue, editText, patternStr);
        activity = jps;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only typing in the focused feeEdit runs this code. Programmatic changes to the fee field
        // are ignored.
        if (activity.feeEdit.hasFocus()) {
            // The fee is limited by the amount decimal setting, while the derived price below uses
            // the price decimal setting.
            setDecimalPlaces(ProductPriceHelper.getAmountDecimalMaxLength());
            super.afterTextChanged(s);
            if (!isSuppressed()) {
                double fee = StringUtils.parseDouble(s.toString(), 0.0);
                double amount = StringUtils.parseDouble(activity.cartItem.getCount(), 0.0);
                // A zero or unparsable count leaves the price as it was, which avoids a division
                // by zero.
                if (amount > 0) {
                    // For example, a fee of 100 and a count of 3 give 33.333…, rounded to
                    // getPriceDecimalMaxLength() places (33.33 when that is 2).
                    double rate = ProductPriceHelper.roundDouble(fee / amount,
                            ProductPriceHelper.getPriceDecimalMaxLength());
                    activity.cartItem.setPrice(rate);
                    // The price field is filled with the same rounded rate, formatted with the
                    // price decimal places.
                    activity.priceEdit.setText(ProductPriceHelper.formatNumber(rate + "",
                            ProductPriceHelper.getPriceDecimalMaxLength(), false));
                }
            }
        }
    }
}
