/*
 * Watches the DMS price field. While that field has focus, it validates the typed text against the
 * price decimal limit, stores it as the cart item's price and triggers an amount recalculation.
 */
package com.wellavan.lightapp.product;

import android.text.Editable;
import android.widget.EditText;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class DmsFocusedAmountWatcher extends NumberInputWatcher {
    final ProductDetailActivityNewForDMS activity;

    DmsFocusedAmountWatcher(ProductDetailActivityNewForDMS dms, double minValue, EditText editText,
                            String patternStr) {
        super(minValue, editText, patternStr);
        activity = dms;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text changes that arrive while priceEdit lacks focus are ignored completely, so text set
        // by code does not rewrite the cart price.
        if (activity.priceEdit.hasFocus()) {
            // This uses the price-specific decimal limit rather than the general one used by the
            // other watchers.
            setDecimalPlaces(ProductPriceHelper.getPriceDecimalMaxLength());
            super.afterTextChanged(s);
            if (!isSuppressed()) {
                // 0.0 is passed as the fallback for text that does not parse. Recalculation runs
                // only after the new price is stored.
                double amount = StringUtils.parseDouble(s.toString(), 0.0);
                activity.cartItem.setPrice(amount);
                activity.recalcAmount();
            }
        }
    }
}
