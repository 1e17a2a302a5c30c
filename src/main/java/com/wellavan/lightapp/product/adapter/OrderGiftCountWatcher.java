/*
 * NumberInputWatcher for gift count fields, created by OrderGiftCountFocusListener. It reaches the
 * adapter and the row's Product through that listener. It compares the count with the tagged
 * product's stock, and only in the adapter's selected view.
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
 * Watcher for gift counts. It applies the maximum-quantity check from the base class and then
 * warns when the count exceeds the product's stock.
 */
class OrderGiftCountWatcher extends NumberInputWatcher {
    /**
     * Source of the adapter and the row checkbox, since the watcher keeps no reference of its own
     * to either.
     */
    final OrderGiftCountFocusListener focusListener;

    OrderGiftCountWatcher(OrderGiftCountFocusListener giftcountfocuslistener3, double d, EditText edittext, String s) {
        super(d, edittext, s);
        focusListener = giftcountfocuslistener3;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Decimal places are set again before each base check, so the current ProductPriceHelper
        // setting always applies.
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(editable);
        // If the base class suppressed the input, the stock comparison is skipped.
        if (!isSuppressed() && focusListener.adapter.isShowSelected()) {
            Product product = (Product) focusListener.checkBox.getTag();
            // Example: a gift count of 8 against a stock of "5" triggers the warning. A value that
            // falls back to 0 counts as 0, so any positive count warns when the stock is 0.
            double d = StringUtils.parseDouble(editable.toString(), 0.0D);
            double d1 = StringUtils.toDouble(product.getStock(), 0d);
            if (d > d1) {
                CustomToast.showToast(focusListener.adapter.getContext(),
                        product.getName() + focusListener.adapter.getContext().getString(R.string.num_check_tips_4), 0);
            }
        }
    }
}
