/*
 * Checks a gift count input as it changes. The base watcher applies the current decimal-place
 * limit and the maximum quantity. Then, when the adapter shows selected products, a toast warns if
 * the value exceeds the product's maximum number.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.view.CustomToast;

class GiftQuantityWatcher extends NumberInputWatcher {
    final DmsCpJtGiftFocusListener owner;

    GiftQuantityWatcher(DmsCpJtGiftFocusListener listener, double d, EditText text, String s) {
        super(d, text, s);
        owner = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 动态设置小数位数
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        // Decimal places are set on every change before the base check runs, so a changed setting
        // applies from the next keystroke.
        super.afterTextChanged(s);
        if (!isSuppressed()) {
            if (owner.host.isShowSelected()) {

                Product p = (Product) owner.checkBox.getTag();
                // An unparsable input or limit counts as 0, so with no usable maximum any positive
                // value warns. This code only warns; it does not alter the text.
                if (StringUtils.parseDoubleOr(s.toString(), 0.0) > StringUtils
                        .parseDoubleOr(p.getMaxNum(), 0.0)) {
                    CustomToast.showToast(
                            owner.host.getContext(),
                            p.getName()
                                    + owner.host.getContext().getString(R.string.num_check_tips_4),
                            Toast.LENGTH_SHORT);
                }
            }
        }
    }
}
