/*
 * Applies the price decimal limit from ProductPriceHelper to each edit of the price field and
 * reports accepted text through onPriceChanged. Unlike the count watcher, it checks no bounds and
 * leaves the buttons alone. It tests the skip flag before any check, so a notify-false setPrice
 * bypasses both trimming and the listener for that one change.
 */
package com.wellavan.lightapp.product.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;

class CheXiaoPriceWatcher implements TextWatcher {
    final CheXiaoCountView owner;

    CheXiaoPriceWatcher(CheXiaoCountView cheXiaoCountView) {
        this.owner = cheXiaoCountView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!this.owner.skipPriceWatch) {
            if (editable.toString().contains(".") && ProductPriceHelper.getPriceDecimalMaxLength() == 0) {
                // With zero price decimals, "9.99" is cut back to "9", and the rewrite runs this
                // watcher again.
                this.owner.setPrice(editable.toString().substring(0, editable.toString().lastIndexOf(".")), true);
            } else if (!editable.toString().contains(".") || editable.toString().substring(editable.toString().lastIndexOf(".")).length() - 1 <= ProductPriceHelper.getPriceDecimalMaxLength()) {
                if (this.owner.listener != null) {
                    this.owner.listener.onPriceChanged(editable.toString(), this.owner);
                }
            } else {
                // Removes one trailing character per pass; with a limit of 2, "1.234" becomes
                // "1.23".
                this.owner.setPrice(editable.toString().substring(0, editable.toString().length() - 1), true);
            }
        }
        // Reset on every change, rewrites included, so the flag never outlives the next edit.
        this.owner.skipPriceWatch = false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
