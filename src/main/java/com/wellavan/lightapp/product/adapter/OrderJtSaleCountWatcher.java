/*
 * NumberInputWatcher for sale count fields, created by OrderJtSaleFocusListener. It reads the
 * adapter and the row's Product through that listener. After the base check passes unsuppressed in
 * the adapter's selected view, it compares the entered count with the product's stock.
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
 * Watcher for sale counts. It applies the base maximum-quantity check and then warns when the
 * entered count is greater than the product's stock.
 */
class OrderJtSaleCountWatcher extends NumberInputWatcher {
    /**
     * Link to the focus listener that holds the adapter and the row checkbox this watcher reads.
     */
    final OrderJtSaleFocusListener focusListener;

    OrderJtSaleCountWatcher(OrderJtSaleFocusListener saleCountFocusListener, double d, EditText edittext, String s) {
        super(d, edittext, s);
        focusListener = saleCountFocusListener;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The decimal limit is refreshed before delegating, so the base check always uses the
        // current precision.
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(editable);
        // Suppressed input and views not in selected mode get no stock warning.
        if (!isSuppressed() && focusListener.adapter.isShowSelected()) {
            Product product = (Product) focusListener.checkBox.getTag();
            // Example: a sale count of 3.5 with stock "3" warns, and 3 does not. Either value
            // falling back to 0 makes any positive count warn.
            double d = StringUtils.parseDouble(editable.toString(), 0.0D);
            double d1 = StringUtils.toDouble(product.getStock(), 0d);
            if (d > d1) {
                CustomToast.showToast(focusListener.adapter.getContext(),
                        product.getName() + focusListener.adapter.getContext().getString(R.string.num_check_tips_4), 0);
            }
        }
    }
}
