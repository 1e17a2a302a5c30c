/*
 * Validates each edit of the count field against the decimal limit from ProductPriceHelper and the
 * owner's maxCount. Text that breaks a rule is trimmed and written back through setCount, which
 * fires this watcher again with the shorter text. Text that passes goes to the listener unless the
 * owner's skip flag is set. The minus and plus buttons are enabled only while the value lies
 * strictly between minCount and maxCount.
 */
package com.wellavan.lightapp.product.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

class CheXiaoCountWatcher implements TextWatcher {
    final CheXiaoCountView owner;

    CheXiaoCountWatcher(CheXiaoCountView cheXiaoCountView) {
        this.owner = cheXiaoCountView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // With zero decimals allowed, everything from the last dot on is cut: "12.5" becomes "12".
        if (editable.toString().contains(".") && ProductPriceHelper.getDecimalMaxLength() == 0) {
            this.owner.setCount(editable.toString().substring(0, editable.toString().lastIndexOf(".")), true);
        } else if ((!editable.toString().contains(".") || editable.toString().substring(editable.toString().lastIndexOf(".")).length() - 1 <= ProductPriceHelper.getDecimalMaxLength()) && StringUtils.toDouble(editable.toString(), 0.0d) <= this.owner.maxCount) {
            if (this.owner.listener != null && !this.owner.skipCountWatch) {
                this.owner.listener.onCountChanged(editable.toString(), this.owner);
            }
            // The flag is cleared even when the listener was skipped, so a notify-false setCount
            // silences exactly one change.
            this.owner.skipCountWatch = false;
            if (StringUtils.toDouble(editable.toString(), 0.0d) > this.owner.minCount) {
                this.owner.minusButton.setEnabled(true);
            } else {
                this.owner.minusButton.setEnabled(false);
            }
            if (StringUtils.toDouble(editable.toString(), 0.0d) < this.owner.maxCount) {
                this.owner.plusButton.setEnabled(true);
            } else {
                this.owner.plusButton.setEnabled(false);
            }
        } else {
            // Drops only the last character, and the recursive pass re-checks the shorter text.
            // With maxCount 100, typing "1000" is cut to "100", which passes.
            this.owner.setCount(editable.toString().substring(0, editable.toString().length() - 1), true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
