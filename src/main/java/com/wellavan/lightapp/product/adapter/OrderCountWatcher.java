/*
 * Extends NumberInputWatcher for the order count field set up by OrderCountFocusListener. It
 * reaches the adapter and the row's Product through that listener. The stock check runs only after
 * the base check, and only when the adapter is showing selected items.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.Editable;
import android.widget.EditText;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.view.CustomToast;

/**
 * Validates the focused order count. The base watcher checks the count against the maximum, and
 * this class warns when the count is greater than the product's stock.
 */
class OrderCountWatcher extends NumberInputWatcher {
    /**
     * Gives access to the adapter and the row checkbox. The watcher holds no row state of its own.
     */
    final OrderCountFocusListener focusListener;

    OrderCountWatcher(OrderCountFocusListener ordercountfocuslistener, double d, EditText edittext, String s) {
        super(d, edittext, s);
        focusListener = ordercountfocuslistener;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The decimal limit is applied before every base check, so a changed setting takes effect
        // on the next keystroke.
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(editable);
        // No toast is shown when the base class reports that it is suppressed.
        if (!isSuppressed() && focusListener.adapter.isShowSelected()) {
            Product product = (Product) focusListener.checkBox.getTag();
            // Example: typing 12 against a stock of "10" shows the product name followed by the
            // warning. If either value falls back to its 0 default, any positive count warns.
            double d = StringUtils.parseDouble(editable.toString(), 0.0D);
            double d1 = StringUtils.toDouble(product.getStock(), 0d);
            if (d > d1) {
                CustomToast.showToast(focusListener.adapter.getContext(),
                        product.getName() + focusListener.adapter.getContext().getString(R.string.num_check_tips_4), 0);
            }
        }
    }
}
