/*
 * Reports every count edit to the CountView listener unless the owner's skipNextChange flag is
 * set, then updates the buttons. It neither trims nor bounds-checks typed text. The minus button
 * is enabled only above minCount and the plus button only below maxCount, with unreadable text
 * taken as 0.
 */
package com.wellavan.lightapp.product.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.gaea.client.util.StringUtils;

class CountWatcher implements TextWatcher {
    final CountView owner;

    CountWatcher(CountView countView) {
        this.owner = countView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (this.owner.listener != null && !this.owner.skipNextChange) {
            this.owner.listener.onCountChanged(this.owner, editable.toString());
        }
        // Reset after each change, so clearCount silences exactly the one change it causes.
        this.owner.skipNextChange = false;
        // Example: with a minimum of 0 and a maximum of 5, the text "5" enables minus and disables
        // plus. Empty text counts as 0 and disables minus.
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
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
