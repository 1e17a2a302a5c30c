/*
 * Validates the typed whole-order discount amount through NumberInputWatcher and shows the
 * discounted price beside it. It works alongside DiscountChangeListener, which writes into the
 * same discount input and price label from a percentage.
 */
package com.wellavan.lightapp.order;

import android.text.Editable;
import android.widget.EditText;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

//整单折扣金额输入监听
class DiscountTextWatcher extends NumberInputWatcher {
    final OrderInfoActivity activity;

    DiscountTextWatcher(final OrderInfoActivity orderInfoActivity, final double n, final double n2, final EditText editText, final String s, final String s2) {
        super(n, n2, editText, s, s2);
        this.activity = orderInfoActivity;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // The amount decimal precision is set before super.afterTextChanged runs, so the parent's
        // number validation uses the current amount precision.
        this.setDecimalPlaces(ProductPriceHelper.getAmountDecimalMaxLength());
        super.afterTextChanged(editable);
        // The price label is updated only when the parent does not report itself as suppressed.
        if (!this.isSuppressed()) {
            final double double1 = StringUtils.toDouble(ProductPriceHelper.calculateTotalAmount(this.activity.cacheKey), 0.0);
            // Text that cannot be parsed counts as 0, so an empty field shows the full total. For
            // example, a total of 200 with "30" typed shows ¥170.
            final double double2 = StringUtils.toDouble(editable.toString(), 0.0);
            this.activity.discountPriceView.setText("\u00a5" + ProductPriceHelper.formatNumberFixed("" + (double1 - double2), ProductPriceHelper.getAmountDecimalMaxLength(), true));
        }
    }
}
