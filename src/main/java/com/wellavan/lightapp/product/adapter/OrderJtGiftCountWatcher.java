/*
 * Validates typed gift quantities for one unit field of the per-unit layout. Each edit first
 * refreshes the allowed decimal places, then lets the base number watcher apply the maximum and
 * message. If the adapter shows selected items, it then warns with a toast when the typed amount
 * exceeds the product's stock.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.Editable;
import android.widget.EditText;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.view.CustomToast;

class OrderJtGiftCountWatcher extends NumberInputWatcher {

    final OrderJtGiftFocusListener parent;

    OrderJtGiftCountWatcher(OrderJtGiftFocusListener layoutxzgetwmutualdiscount_pdadapter,
                      double max_value, EditText editText, String msg) {

        super(max_value, editText, msg);
        parent = layoutxzgetwmutualdiscount_pdadapter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Set on every change so the decimal limit follows the helper's current setting before the
        // base class checks the text.
        this.setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(s);
        // When the base watcher reports that the input was rejected or rewritten, the stock
        // comparison is skipped.
        if (isSuppressed()) {
            return;
        }
        if (parent.adapter.isShowSelected()) {
            final Product tag = (Product) parent.checkBox.getTag();
            // Unparsable input and a missing stock both count as 0, so with no stock on record any
            // positive amount shows the warning; the toast leaves the typed text unchanged.
            if (StringUtils.parseDouble(s.toString(), 0d) > StringUtils.toDouble(tag.getStock(),
                    0d)) {// 输入值大于库存时弹出提示
                CustomToast.showToast(parent.adapter.getContext(),
                        tag.getName()
                                + parent.adapter.getContext().getString(
                                R.string.num_check_tips_4), 0);
            }
        }
    }
}
